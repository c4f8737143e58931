/*
 * Shows one quiz question at a time by building an HTML page from the QuestionDetail at mPosition
 * in the shared QuizSession list, and writes the student's answers back into that same object.
 * loadQuestion stores the position and next button, then starts a RenderTask that builds either
 * the answering page (buildQuestionPage) or the read-only page that marks correct answers
 * (buildQuestionPageCompact), saves it as a file named after the question code and loads it. Page
 * scripts call the JavascriptBridge registered as "Android", which updates the question and then
 * toggles the next button or calls loadQuestion again to redraw.
 */
package com.quanenia.roboassessment.test.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanenia.roboassessment.test.adapter.TestReorderGridAdapter;

import app.main.QuizSession;
import app.api.Serializable2;
import app.exam.model.QuestionDetail;
import app.resource.ColorResources;
import app.resource.Dimen;
import com.robomateplus.arullearning.R;
import app.resource.StringResources;
import app.resource.ViewIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import lorritra.dynamicGrid.DynamicGridView;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.QuestionType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView whose settings, JavaScript bridge and page client are fixed once in the constructor.
 * The pages it builds come from QuizSession data through loadQuestion. The task, the bridge and
 * its popups all read mPosition and nextButton, so loadQuestion has to have run before any page
 * interaction reaches the bridge.
 */
public class QuestionWebView extends WebView implements Serializable2 {

    /**
     * Context from the constructor. It supplies resources, the position preference lookup,
     * dialogs, the layout inflater and the external files directory that the rendered page is
     * loaded from.
     */
    Context context;
    /**
     * Replaced on every loadQuestion call. Bridge callbacks enable or dim it, and both popups use
     * it as the anchor for showAtLocation, so it must be set before the page can open a popup.
     */
    TextView nextButton;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * view. Bridge methods run on the WebView's JavaScript thread and use it to push button
     * updates and redraws back to that thread.
     */
    final Handler handler = new Handler();
    /**
     * Index of the displayed question in QuizSession.getInstance().getQuestionList(). RenderTask
     * reads it when it runs rather than capturing it, and every bridge method writes the answer
     * into the entry at this index.
     */
    private int mPosition;
    /**
     * The render that is running or last ran. loadQuestion and cancelDisplayTask cancel it only
     * while its status is not FINISHED.
     */
    private RenderTask mTestDisplayTask;

    /**
     * Only constructor. Settings are applied at once, so the progress dialog from PageClient is
     * requested as soon as the view is created, before any question is loaded.
     */
    public QuestionWebView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Builds the True/False rows for the answering page. Both radios share name radioName, so the
     * page's change handler on class rb reports the checked value through Android.getUserOption:
     * "1" for True and "0" for False. A saved option equal to "1" or "0", ignoring case,
     * pre-checks the matching radio. Rows start hidden and are revealed by the fade script, which
     * targets ids div2 and div3.
     */
    private String booleanOptionsHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String option1 = "";
        // Default, unchecked markup. It is replaced below only when the saved option matches, so a
        // null or other saved value leaves both radios unchecked.
        option1 = "<div id=\"div2\" style=\"display:none\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\">";
        if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("1")) {
            option1 = "<div id=\"div2\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" checked=\"checked\">";
        }
        sb.append(option1);
        // getDimension returns a float in pixels, and it is appended as-is to the font-size style,
        // giving text such as "18.0".
        sb.append("<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">True</label></div>");
        sb.append("<br>");
        String option2 = "";
        option2 = "<div id=\"div3\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\">";
        // A saved value of "0" checks False. Only "1" and "0" are recognised here, which matches
        // the value attributes written for the two radios.
        if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("0")) {
            option2 = "<div id=\"div3\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\" checked=\"checked\">";
        }
        sb.append(option2);
        sb.append("<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">False</label></div>");
        return sb.toString();

    }

    /**
     * Builds the full answering page. The head links the layout stylesheet, common styles,
     * optional font faces, the optional math script, jQuery and an inline script. The body holds
     * form #sampleform with instructions, paragraph, question text and the option markup chosen by
     * question type. The inline script fades the option divs in and forwards clicks and changes to
     * the bridge, so the div ids and the handler names used by the option builders must match it.
     */
    private String buildQuestionPage(QuestionDetail ques, boolean tabletLayout) {

        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html>");
        sb.append("<head>");
        sb.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
        // Tablet and phone layouts differ only in the template stylesheet here and in the h3
        // wrapper around the question text further down.
        if (tabletLayout) {
            sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");
        } else {
            sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        }
        sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");
        sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"/>");
        // The extra @font-face block is emitted only when one of eleven text fields contains
        // either lowercase marker string, ignoring case. Each getter is lowercased directly, so
        // all eleven fields must be non-null. The block also appends the faces from fontFaceCss.
        // Without a match nothing is added, and text in those fonts falls back to the stylesheet
        // fonts.
        sb.append((((ques.getInstructions().toLowerCase().contains("akrutidevnatraj") || ques.getInstructions().toLowerCase().contains("akruti_marathi"))
                || ques.getParagraphText().toLowerCase().contains("akrutidevnatraj") || ques.getParagraphText().toLowerCase().contains("akruti_marathi")
                || ques.getQuestionText().toLowerCase().contains("akruti_marathi") || ques.getQuestionText().toLowerCase().contains("akrutidevnatraj")
                || ques.getOption1().toLowerCase().contains("akrutidevnatraj") || ques.getOption1().toLowerCase().contains("akruti_marathi")
                || ques.getOption2().toLowerCase().contains("akrutidevnatraj") || ques.getOption2().toLowerCase().contains("akruti_marathi")
                || ques.getOption3().toLowerCase().contains("akrutidevnatraj") || ques.getOption3().toLowerCase().contains("akruti_marathi")
                || ques.getOption4().toLowerCase().contains("akrutidevnatraj") || ques.getOption4().toLowerCase().contains("akruti_marathi")
                || ques.getOption5().toLowerCase().contains("akrutidevnatraj") || ques.getOption5().toLowerCase().contains("akruti_marathi")
                || ques.getOption6().toLowerCase().contains("akrutidevnatraj") || ques.getOption6().toLowerCase().contains("akruti_marathi")
                || ques.getMatchA().toLowerCase().contains("akrutidevnatraj") || ques.getMatchA().toLowerCase().contains("akruti_marathi")
                || ques.getMatchB().toLowerCase().contains("akrutidevnatraj") || ques.getMatchB().toLowerCase().contains("akruti_marathi"))
                ? "<style type=\"text/css\">\n@font-face {font-family:\"Akruti\";\nsrc: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n" +
                "@font-face {font-family:\"Akruti_Marathi\";\nsrc: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n" +
                "@font-face {font-family:\"akrutidevnatraj\";" +
                "src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n" +
                fontFaceCss() + "\n" +
                "</style>"
                : ""));

        // The math delimiter comes from the "pref_product_delimeter" preference, falling back to a
        // string resource. The same value decides both whether the math script is added and which
        // fade timing is used.
        String delimiter = PreferenceUtils.getString2("pref_product_delimeter", context.getResources().getString(StringResources.mathjax_default_dbdelimeter), context);

        // The math script is added when the delimiter appears in any of the eleven fields,
        // including instructions and paragraph text.
        if (ques.getInstructions().contains(delimiter) || ques.getParagraphText().contains(delimiter) || ques.getQuestionText().contains(delimiter) || ques.getOption1().contains(delimiter) || ques.getOption2().contains(delimiter)
                || ques.getOption3().contains(delimiter) || ques.getOption4().contains(delimiter) || ques.getOption5().contains(delimiter) || ques.getOption6().contains(delimiter)
                || ques.getMatchA().contains(delimiter) || ques.getMatchB().contains(delimiter)) {
            sb.append(AppUtils.buildMathJaxScript(delimiter));
        }

        // jQuery is loaded after the math script and before the inline script, which uses $ as
        // soon as it is parsed, so this order must stay.
        sb.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");

        // The two inline scripts differ only in fade delays: 3000 to 6000 ms when the delimiter is
        // in the question, options or match columns, and 100 to 3000 ms otherwise. This check
        // leaves out instructions and paragraph, so a delimiter found only there adds the math
        // script but keeps the short delays. Both scripts bind radio changes to getUserOption and
        // define the click helpers that pass the clicked element's value to the bridge.
        sb.append(ques.getQuestionText().contains(delimiter) || ques.getOption1().contains(delimiter) || ques.getOption2().contains(delimiter) || ques.getOption3().contains(delimiter)
                || ques.getOption4().contains(delimiter) || ques.getOption5().contains(delimiter) || ques.getOption6().contains(delimiter) || ques.getMatchA().contains(delimiter)
                || ques.getMatchB().contains(delimiter) ?

                "<script>\n" +
                        "$(document).ready(function(){\n" +
                        "        $(\"#div1\").fadeIn(3000);\n" +
                        "        $(\"#div2\").fadeIn(3500);\n" +
                        "        $(\"#div3\").fadeIn(4000);\n" +
                        "        $(\"#div4\").fadeIn(4500);\n" +
                        "        $(\"#div5\").fadeIn(5000);\n" +
                        "        $(\"#div6\").fadeIn(5500);\n" +
                        "        $(\"#div7\").fadeIn(6000);\n" +
                        "$('.rb').on('change', function() {\n" +
                        "Android.getUserOption($('input[name=radioName]:checked', '#sampleform').val()); \n" +
                        "});\n" +
                        "});\n" +
                        "function UpdateStudentSelection (id)\n" +
                        "{\n" +
                        "if ($(id).is(':checked'))\n" +
                        "{\n" +
                        "Android.getCheckBoxSelectedOption($(id).val(),true);\n" +
                        "}\n" +
                        "else {\n" +
                        "Android.getCheckBoxSelectedOption($(id).val(),false)\n" +
                        "}\n" +
                        "}\n" +
                        "function showFIBOption (id)\n" +
                        "{\n" +
                        "Android.showFIBPopup($(id).val());\n" +
                        "}\n" +
                        "function showOrderoption (id)\n" +
                        "{\n" +
                        "Android.showOrderOption($(id).val());\n" +
                        "}\n" +
                        "function showMatchColumn (id)\n" +
                        "{\n" +
                        "Android.showMatchColumn($(id).val());\n" +
                        "}\n" +
                        "</script>" : "<script>\n" +
                "$(document).ready(function(){\n" +
                "        $(\"#div1\").fadeIn(100);\n" +
                "        $(\"#div2\").fadeIn(500);\n" +
                "        $(\"#div3\").fadeIn(1000);\n" +
                "        $(\"#div4\").fadeIn(1500);\n" +
                "        $(\"#div5\").fadeIn(2000);\n" +
                "        $(\"#div6\").fadeIn(2500);\n" +
                "        $(\"#div7\").fadeIn(3000);\n" +
                "$('.rb').on('change', function() {\n" +
                "Android.getUserOption($('input[name=radioName]:checked', '#sampleform').val()); \n" +
                "});\n" +
                "});\n" +
                "function UpdateStudentSelection (id)\n" +
                "{\n" +
                "if ($(id).is(':checked'))\n" +
                "{\n" +
                "Android.getCheckBoxSelectedOption($(id).val(),true);\n" +
                "}\n" +
                "else {\n" +
                "Android.getCheckBoxSelectedOption($(id).val(),false)\n" +
                "}\n" +
                "}\n" +
                "function showFIBOption (id)\n" +
                "{\n" +
                "Android.showFIBPopup($(id).val());\n" +
                "}\n" +
                "function showOrderoption (id)\n" +
                "{\n" +
                "Android.showOrderOption($(id).val());\n" +
                "}\n" +
                "function showMatchColumn (id)\n" +
                "{\n" +
                "Android.showMatchColumn($(id).val());\n" +
                "}\n" +
                "</script>");

        sb.append("</head>");
        sb.append("<body>");
        // The radio change handler looks up input[name=radioName]:checked inside '#sampleform', so
        // this id must match the script or single-choice and true/false answers will not reach
        // getUserOption.
        sb.append("<form id='sampleform'><br>");
        // Instructions and paragraph are inserted as raw HTML with no display:none, so they show
        // at once, while the question div1 and the options wait for their fades.
        if (!TextUtils.isEmpty(ques.getInstructions())) {
            sb.append("<div id=\"div11\" style=\"font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";\">" + ques.getInstructions() + "</div>");
        }
        if (!TextUtils.isEmpty(ques.getParagraphText())) {
            sb.append("<div id=\"div10\" style=\"font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";\">" + ques.getParagraphText() + "</div>");
        }
        sb.append("<br>");
        // On tablets the question div is wrapped in h3, taking heading styling from the tablet
        // stylesheet.
        if (tabletLayout) {
            sb.append("<h3>");
        }
        // Starts hidden and becomes visible only when the inline script's fadeIn on #div1 runs. If
        // jQuery fails to load, the question text stays hidden.
        sb.append("<div id=\"div1\" style=\"font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";display:none;\">" + ques.getQuestionText() + "</div>");
        if (tabletLayout) {
            sb.append("</h3>");
        }
        sb.append("<br><br>");
        String options = "";
        // The type string is compared with each QuestionType constant's toString. An unrecognised
        // type leaves options empty, so the page shows only the text parts.
        if (ques.getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            options = singleChoiceHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
            options = booleanOptionsHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.MULTICHOICE.toString())) {
            options = multiChoiceHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.FIB.toString())) {
            options = fibOptionsHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.ORDER.toString())) {
            options = orderOptionsHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())) {
            options = matchColumnHtml(ques);
        }
        // Empty option markup is skipped, so the form closes right after the question text.
        if (!options.isEmpty()) {
            sb.append(options);
        }

        sb.append("</form>");
        sb.append("</body>");
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * The context must be stored before setProperties, because setProperties builds the
     * JavascriptBridge and PageClient, and both use this field.
     */
    private void initialize(Context context) {
        this.context = context;
        setProperties(this);
    }

    private String fontFaceCss() {
        return "@font-face {font-family:\"symbol\";src: url(\"file:///android_asset/fonts/symbol.ttf\");}\n" +
                "@font-face {font-family:\"Renfrew\";src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n" +
                "@font-face {font-family:\"Rupee Foradian\";src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");}";
    }

    /**
     * Markup for a fill-in-the-blank question on the answering page. The button's value is passed
     * by showFIBOption to Android.showFIBPopup, which uses it to prefill the input. Without a
     * saved answer the value is empty and the button reads "Your Answer". With one, the saved text
     * is shown and also carried in the value, HTML-encoded in both places so quotes or angle
     * brackets cannot break the markup.
     */
    private String fibOptionsHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String option1 = "";
        option1 = "<div id=\"div2\" style=\"display:none\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<button class=\"css-submit\" type='button\' value=\"\"\" onclick=\"showFIBOption(this);\">Your Answer</button>";
        if (!TextUtils.isEmpty(ques.getUserSelectedOption())) {
            // The answered form wraps the label and button in div3 with div2 nested inside. Both
            // divs start hidden and are faded in separately by the page script.
            option1 = "<div id=\"div3\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                    "<label style=\"font-weight:bold\"> Your Answer: </label>" +
                    "<label for=\"ans\">" + TextUtils.htmlEncode(ques.getUserSelectedOption()) + "</label><br>" +
                    "<div id=\"div2\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                    "<button class=\"css-submit\" type='button\'  value=\"" + TextUtils.htmlEncode(ques.getUserSelectedOption()) + "\" onclick=\"showFIBOption(this);\">Change Answer</button>";
        }
        sb.append(option1);

        return sb.toString();
    }

    /**
     * Builds the read-only review page. It shares the stylesheet, font and math logic with
     * buildQuestionPage, but its script only fades divs in. It defines none of the bridge helpers,
     * so nothing on this page reports back to Java. The option builders it dispatches to disable
     * inputs and add classes for the correct answer. tabletLayout here picks only the stylesheet.
     * The question is not wrapped in h3.
     */
    private String buildQuestionPageCompact(QuestionDetail ques, boolean tabletLayout) {

        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>");
        sb.append("<html>");
        sb.append("<head>");
        if (tabletLayout) {
            sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />");
        } else {
            sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />");
        }
        sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");
        sb.append("<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"/>");
        // Same font-marker test as the answering page, but this block declares the Renfrew face
        // inline as well as through fontFaceCss, so it appears twice in the emitted CSS.
        sb.append((((ques.getInstructions().toLowerCase().contains("akrutidevnatraj") || ques.getInstructions().toLowerCase().contains("akruti_marathi"))
                || ques.getParagraphText().toLowerCase().contains("akrutidevnatraj") || ques.getParagraphText().toLowerCase().contains("akruti_marathi")
                || ques.getQuestionText().toLowerCase().contains("akruti_marathi") || ques.getQuestionText().toLowerCase().contains("akrutidevnatraj")
                || ques.getOption1().toLowerCase().contains("akrutidevnatraj") || ques.getOption1().toLowerCase().contains("akruti_marathi")
                || ques.getOption2().toLowerCase().contains("akrutidevnatraj") || ques.getOption2().toLowerCase().contains("akruti_marathi")
                || ques.getOption3().toLowerCase().contains("akrutidevnatraj") || ques.getOption3().toLowerCase().contains("akruti_marathi")
                || ques.getOption4().toLowerCase().contains("akrutidevnatraj") || ques.getOption4().toLowerCase().contains("akruti_marathi")
                || ques.getOption5().toLowerCase().contains("akrutidevnatraj") || ques.getOption5().toLowerCase().contains("akruti_marathi")
                || ques.getOption6().toLowerCase().contains("akrutidevnatraj") || ques.getOption6().toLowerCase().contains("akruti_marathi")
                || ques.getMatchA().toLowerCase().contains("akrutidevnatraj") || ques.getMatchA().toLowerCase().contains("akruti_marathi")
                || ques.getMatchB().toLowerCase().contains("akrutidevnatraj") || ques.getMatchB().toLowerCase().contains("akruti_marathi"))
                ? "<style type=\"text/css\">\n@font-face {font-family:\"Renfrew\";\nsrc:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n@font-face {font-family:\"Akruti\";\nsrc: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n" +
                "@font-face {font-family:\"Akruti_Marathi\";\nsrc: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n" +
                "@font-face {font-family:\"akrutidevnatraj\";src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n" +
                fontFaceCss() + "\n" +
                "</style>"
                : ""));

        String delimiter = PreferenceUtils.getString2("pref_product_delimeter", context.getResources().getString(StringResources.mathjax_default_dbdelimeter), context);

        if (ques.getInstructions().contains(delimiter) || ques.getParagraphText().contains(delimiter) || ques.getQuestionText().contains(delimiter)
                || ques.getOption1().contains(delimiter) || ques.getOption2().contains(delimiter) || ques.getOption3().contains(delimiter) || ques.getOption4().contains(delimiter)
                || ques.getOption5().contains(delimiter) || ques.getOption6().contains(delimiter) || ques.getMatchA().contains(delimiter) || ques.getMatchB().contains(delimiter)) {
            sb.append(AppUtils.buildMathJaxScript(delimiter));
        }

        sb.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");


        // Fade delays follow the same delimiter rule as the answering page, with an extra #div8
        // that shares div7's delay. Review builders use div8 for the order result line.
        sb.append(ques.getQuestionText().contains(delimiter) || ques.getOption1().contains(delimiter) || ques.getOption2().contains(delimiter) || ques.getOption3().contains(delimiter)
                || ques.getOption4().contains(delimiter) || ques.getOption5().contains(delimiter) || ques.getOption6().contains(delimiter) || ques.getMatchA().contains(delimiter)
                || ques.getMatchB().contains(delimiter) ?
                "<script>\n" +
                        "$(document).ready(function(){\n" +
                        "        $(\"#div1\").fadeIn(3000);\n" +
                        "        $(\"#div2\").fadeIn(3500);\n" +
                        "        $(\"#div3\").fadeIn(4000);\n" +
                        "        $(\"#div4\").fadeIn(4500);\n" +
                        "        $(\"#div5\").fadeIn(5000);\n" +
                        "        $(\"#div6\").fadeIn(5500);\n" +
                        "        $(\"#div7\").fadeIn(6000);\n" +
                        "        $(\"#div8\").fadeIn(6000);\n" +
                        "});</script>" : "<script>\n" +
                "$(document).ready(function(){\n" +
                "        $(\"#div1\").fadeIn(100);\n" +
                "        $(\"#div2\").fadeIn(500);\n" +
                "        $(\"#div3\").fadeIn(1000);\n" +
                "        $(\"#div4\").fadeIn(1500);\n" +
                "        $(\"#div5\").fadeIn(2000);\n" +
                "        $(\"#div6\").fadeIn(2500);\n" +
                "        $(\"#div7\").fadeIn(3000);\n" +
                "        $(\"#div8\").fadeIn(3000);\n" +
                "});</script>");


        sb.append("</head>");
        sb.append("<body>");
        sb.append("<form id='sampleform'><br>");
        if (!TextUtils.isEmpty(ques.getInstructions())) {
            sb.append("<div id=\"div11\" style=\"font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";\">" + ques.getInstructions() + "</div>");
        }
        if (!TextUtils.isEmpty(ques.getParagraphText())) {
            sb.append("<div id=\"div10\" style=\"font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";\">" + ques.getParagraphText() + "</div>");
        }
        // No br goes before the question here, and the options follow after a single br rather
        // than the two used on the answering page.
        sb.append("<div id=\"div1\" style=\"font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";display:none;\">" + ques.getQuestionText() + "</div>");
        sb.append("<br>");
        String options = "";
        // Each type maps to a review builder that shows the saved answer against the correct one.
        // Unknown types add no option markup.
        if (ques.getQuestionType().equals(QuestionType.SINGLECHOICE.toString())) {
            options = singleChoiceReviewHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.MULTICHOICE.toString())) {
            options = multiChoiceReviewHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.BOOLEANCHOICE.toString())) {
            options = booleanChoiceHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.FIB.toString())) {
            options = fibAnswerHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.ORDER.toString())) {
            options = orderResultHtml(ques);
        } else if (ques.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())) {
            options = matchColumnAnswerHtml(ques);
        }
        if (!options.isEmpty()) {
            sb.append(options);
        }
        sb.append("<br><br>");
        sb.append("</form>");
        sb.append("</body>");
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * Two-column match table plus the button that opens the match popup. MatchA must be JSON with
     * Options.OptionItems entries that each have a "Value". MatchB may use that same shape or be
     * plain comma-separated text. One row is written per MatchB item, and the left cell is filled
     * only while a MatchA item exists at that index. group1 and group2 collect the row labels from
     * AppUtils.letterForNumber and letterForNumberFromP. These labels go into the token that
     * showMatchColumn reads to size its grid.
     */
    private String matchColumnHtml(QuestionDetail ques) {
        String group1 = "";
        String group2 = "";
        StringBuilder sb = new StringBuilder();
        // An empty MatchA skips everything, so the method returns an empty string and the page
        // gets no match block.
        if (!ques.getMatchA().isEmpty()) {
            try {
                JSONObject jsonObjectGroup1 = new JSONObject(ques.getMatchA());
                JSONObject jsonObjectOptionGroup1 = jsonObjectGroup1.getJSONObject("Options");
                JSONArray jsonArrayGroup1 = jsonObjectOptionGroup1.getJSONArray("OptionItems");

                try {
                    // A MatchB that does not parse as JSON throws here and is handled by the catch
                    // below, which treats it as comma-separated text.
                    JSONObject jsonObjectGroup2 = new JSONObject(ques.getMatchB());
                    // When MatchB parses but has no "Options" key, the else branch splits the raw
                    // MatchB text on commas.
                    if (jsonObjectGroup2.has("Options")) {
                        JSONObject jsonObjectOptionGroup2 = jsonObjectGroup2.getJSONObject("Options");
                        JSONArray jsonArrayGroup2 = jsonObjectOptionGroup2.getJSONArray("OptionItems");
                        for (int i = 0; i < jsonArrayGroup2.length(); i++) {
                            group2 = group2 + AppUtils.letterForNumberFromP(i + 1) + ",";
                            String group2Value = jsonArrayGroup2.getJSONObject(i).getString("Value");
                            // MatchB may have more items than MatchA. For those extra indexes,
                            // group1 gets no label and the row has two empty cells before the
                            // right-hand value.
                            if (i < jsonArrayGroup1.length()) {
                                group1 = group1 + AppUtils.letterForNumber(i + 1) + ",";
                                String group1Value = jsonArrayGroup1.getJSONObject(i).getString("Value");
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r1\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumber(i + 1) + ". " + group1Value + "</label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            } else {
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            }

                        }
                    } else {
                        String group2Values[] = ques.getMatchB().split(",");
                        for (int i = 0; i < group2Values.length; i++) {
                            group2 = group2 + AppUtils.letterForNumberFromP(i + 1) + ",";
                            String group2Value = group2Values[i];
                            if (i < jsonArrayGroup1.length()) {
                                group1 = group1 + AppUtils.letterForNumber(i + 1) + ",";
                                String group1Value = jsonArrayGroup1.getJSONObject(i).getString("Value");
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r1\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumber(i + 1) + ". " + group1Value + "</label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            } else {
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // fall back to treating the second column as a plain comma-separated list
                    String group2Values[] = ques.getMatchB().split(",");
                    for (int i = 0; i < group2Values.length; i++) {
                        group2 = group2 + AppUtils.letterForNumberFromP(i + 1) + ",";
                        if (i < jsonArrayGroup1.length()) {
                            group1 = group1 + AppUtils.letterForNumber(i + 1) + ",";
                            String group1Value = jsonArrayGroup1.getJSONObject(i).getString("Value");
                            sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r1\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumber(i + 1) + ". " + group1Value + "</label>" +
                                    "</div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label>" +
                                    "</div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Values[i] + "</label></div></div>");
                        } else {
                            sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Values[i] + "</label></div></div>");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Drops the trailing comma that each loop adds after the last label, for example
            // "x,y," becomes "x,y". This runs even after the outer JSONException catch, which
            // leaves the labels empty.
            group1 = group1.substring(0, group1.length() - 1);
            group2 = group2.substring(0, group2.length() - 1);
            // The token is left labels, an apostrophe, right labels, another apostrophe, then the
            // saved answer or nothing. For two left and three right rows with no answer, it reads
            // as the two left labels joined by a comma, then ', the three right labels, then a
            // final '. showMatchColumn splits it on the apostrophes.
            String tokenvalue = group1 + "'" + group2 + "'" + (ques.getUserSelectedOption() == null ? "" : ques.getUserSelectedOption());
            // The space after the encoded token matters when no answer is saved. The WebView
            // decodes the attribute, and splitting text like "a,b'p,q' " on apostrophes gives
            // three parts, the last one " ". Without the space, String.split drops the trailing
            // empty part and showMatchColumn's read of matchValue[2] would have only two parts.
            String columnsHtml = "<br>" +
                    "<div id=\"div8\">" +
                    "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                    "<button  class=\"css-submit\" type='button\' value=\"" + TextUtils.htmlEncode(tokenvalue.trim()) + " \" onclick=\"showMatchColumn(this);\">Arrange Columns</button>";
            // The saved answer has one comma-separated entry per left row, each holding
            // colon-separated right-column numbers, as written by showMatchColumn's OK button. For
            // "1:3,,2", entry 0 becomes letterForNumber(1)+"->1,3 ; ". Entry 1 is empty and
            // skipped. Entry 2 becomes letterForNumber(3)+"->2 ; ".
            if (!TextUtils.isEmpty(ques.getUserSelectedOption())) {
                String ans[] = ques.getUserSelectedOption().split(",");
                String ansarrange = " ";
                for (int i = 0; i < ans.length; i++) {
                    if (!ans[i].isEmpty())
                        ansarrange = ansarrange + AppUtils.letterForNumber(i + 1) + "->" + ans[i].replace(":", ",") + " ; ";
                }
                // Removes the final " ; " (three characters). The replace calls that follow turn
                // digits 1 to 6 into P to U across the whole string, so the right-column numbers
                // show as letters.
                ansarrange = ansarrange.substring(0, ansarrange.length() - 3);
                ansarrange=ansarrange.replace("1","P");
                ansarrange=ansarrange.replace("2","Q");
                ansarrange=ansarrange.replace("3","R");
                ansarrange=ansarrange.replace("4","S");
                ansarrange=ansarrange.replace("5","T");
                ansarrange=ansarrange.replace("6","U");
                // Answered form: a "Your Answer" line with the encoded summary, then a "Change
                // Columns" button. This button's token already ends with the saved answer, so no
                // trailing space is needed.
                columnsHtml = "<br>" +
                        "<div id=\"div9\">" +
                        "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                        "<label style=\"font-weight:bold\"> Your Answer: </label>" +
                        "<label for=\"ans\">" + TextUtils.htmlEncode(ansarrange) + "</label>" +
                        "<br>" +
                        "<br>" +
                        "<div id=\"div8\">" +
                        "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                        "<button class=\"css-submit\" type='button\'  value=\"" + TextUtils.htmlEncode(tokenvalue.trim()) + "\" onclick=\"showMatchColumn(this);\">Change Columns</button>";
            }
            sb.append(columnsHtml);
        }
        return sb.toString();
    }

    /**
     * Checkbox markup for a multiple-choice question on the answering page. Each box has value 1
     * to 6 and onchange UpdateStudentSelection, which calls Android.getCheckBoxSelectedOption with
     * the value and the new checked state. Pre-checking uses contains on the saved comma-joined
     * selection, so "1,3" checks boxes 1 and 3. Each option keeps its fixed div id (option 3 is
     * always div4), so an empty option leaves a gap without shifting the fade targets.
     */
    private String multiChoiceHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(ques.getOption1())) {
            String option1 = "";
            // The name differs per box (checkBoxName1 to 6). Nothing in the page script reads
            // these names; changes are reported only through the onchange handler.
            option1 = "<div id=\"div2\" style=\"display:none\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r1\"  class=\"css-checkbox cb\" name=\"checkBoxName1\" value=\"1\" onchange=\"UpdateStudentSelection(this);\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("1")) {
                option1 = "<div id=\"div2\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r1\" class=\"css-checkbox cb\" name=\"checkBoxName1\" value=\"1\" checked=\"checked\" onchange=\"UpdateStudentSelection(this);\">";
            }
            sb.append(option1);
            sb.append("A.<label for =\"r1\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption1() + "</label></div>");
            sb.append("<br><br>");

        }

        if (!TextUtils.isEmpty(ques.getOption2())) {
            String option2 = "";
            option2 = "<div id=\"div3\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkBoxName2\" value=\"2\" onchange=\"UpdateStudentSelection(this);\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("2")) {
                option2 = "<div id=\"div3\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkBoxName2\" value=\"2\" checked=\"checked\" onchange=\"UpdateStudentSelection(this);\">";
            }
            sb.append(option2);
            sb.append("B.<label for =\"r2\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption2() + "</label></div>");
            sb.append("<br><br>");

        }

        if (!TextUtils.isEmpty(ques.getOption3())) {
            String option3 = "";
            option3 = "<div id=\"div4\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\"id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName3\" value=\"3\" onchange=\"UpdateStudentSelection(this);\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("3")) {
                option3 = "<div id=\"div4\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName3\" value=\"3\" checked=\"checked\" onchange=\"UpdateStudentSelection(this);\">";
            }
            sb.append(option3);
            sb.append("C.<label for =\"r3\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption3() + "</label></div>");
            sb.append("<br><br>");

        }

        if (!TextUtils.isEmpty(ques.getOption4())) {
            String option4 = "";
            option4 = "<div id=\"div5\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\"id =\"r4\" class=\"css-checkbox cb\" name=\"checkBoxName4\" value=\"4\" onchange=\"UpdateStudentSelection(this);\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("4")) {
                option4 = "<div id=\"div5\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkBoxName4\" value=\"4\" checked=\"checked\" onchange=\"UpdateStudentSelection(this);\">";
            }
            sb.append(option4);
            sb.append("D.<label for =\"r4\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption4() + "</label></div>");
            sb.append("<br><br>");

        }
        if (!TextUtils.isEmpty(ques.getOption5())) {
            String option5 = "";
            option5 = "<div id=\"div6\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\"id =\"r5\" class=\"css-checkbox cb\" name=\"checkBoxName5\" value=\"5\" onchange=\"UpdateStudentSelection(this);\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("5")) {
                option5 = "<div id=\"div6\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkBoxName5\" value=\"5\" checked=\"checked\" onchange=\"UpdateStudentSelection(this);\">";
            }
            sb.append(option5);

            sb.append("E.<label for =\"r5\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption5() + "</label></div>");
            sb.append("<br><br>");

        }

        if (!TextUtils.isEmpty(ques.getOption6())) {
            String option6 = "";
            option6 = "<div id=\"div7\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\"id =\"r6\" class=\"css-checkbox cb\" name=\"checkBoxName6\" value=\"6\" onchange=\"UpdateStudentSelection(this);\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("6")) {
                option6 = "<div id=\"div7\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkBoxName6\" value=\"6\" checked=\"checked\" onchange=\"UpdateStudentSelection(this);\">";
            }
            sb.append(option6);

            sb.append("F.<label for =\"r6\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption6() + "</label></div>");
            sb.append("<br><br>");

        }

        return sb.toString();
    }

    /**
     * Lists the non-empty order options with fixed numbers 1 to 6 and builds orderans from those
     * numbers. The "Arrange Options" button carries that list, and showOrderoption sends it to
     * Android.showOrderOption to seed the drag grid. When an order is already saved, the button
     * instead carries the saved order and a "Your Order" line shows it. A reopened popup therefore
     * starts from the student's last arrangement.
     */
    private String orderOptionsHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String orderans = "";
        if (!TextUtils.isEmpty(ques.getOption1())) {
            sb.append(" <div id=\"div2\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r1\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "1.  ---  " + ques.getOption1() + "</label></div>");
            sb.append("<br>");
            // orderans collects option numbers with a trailing comma, for example "1,2,4," when
            // options 1, 2 and 4 are present.
            orderans = orderans + "1,";

        }

        if (!TextUtils.isEmpty(ques.getOption2())) {
            sb.append("<div id=\"div3\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r2\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "2.  ---  " + ques.getOption2() + "</label></div>");
            sb.append("<br>");
            orderans = orderans + "2,";
        }

        if (!TextUtils.isEmpty(ques.getOption3())) {
            sb.append("<div id=\"div4\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r3\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "3. " + "---  " + ques.getOption3() + "</label></div>");
            sb.append("<br>");
            orderans = orderans + "3,";

        }

        if (!TextUtils.isEmpty(ques.getOption4())) {
            sb.append("<div id=\"div5\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r4\"  style =\"vertical-align:top;font-size:20px;width:75%\">" + "4. " + "---  " + ques.getOption4() + "</label></div>");
            sb.append("<br>");
            orderans = orderans + "4,";

        }

        if (!TextUtils.isEmpty(ques.getOption5())) {
            sb.append("<div id=\"div6\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r5\"  style =\"vertical-align:top;font-size:20px;width:75%\">" + "5. " + "---  " + ques.getOption5() + "</label></div>");
            sb.append("<br>");
            orderans = orderans + "5,";

        }

        if (!TextUtils.isEmpty(ques.getOption6())) {
            sb.append("<div id=\"div7\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r6\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "6.  ---  " + ques.getOption6() + "</label></div>");
            orderans = orderans + "6,";
        }

        // The substring removes the last comma, so the example becomes "1,2,4". The added space is
        // dropped by showOrderOption's trim. This requires at least one non-empty option; with
        // none, substring(0, -1) throws.
        String option8 = "";
        option8 = "<br>" +
                "<div id=\"div8\">" +
                "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                "<button  class=\"css-submit\" type='button\' value=\"" + orderans.substring(0, orderans.length() - 1) + " \" onclick=\"showOrderoption(this);\">Arrange Options</button>";
        if (!TextUtils.isEmpty(ques.getUserSelectedOption())) {
            option8 = "<br>" +
                    "<div id=\"div9\">" +
                    "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                    "<label style=\"font-weight:bold\"> Your Order: </label>" +
                    "<label for=\"ans\">" + TextUtils.htmlEncode(ques.getUserSelectedOption()) + "</label>" +
                    "<br>" +
                    "<div id=\"div8\">" +
                    "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" +
                    "<button class=\"css-submit\" type='button\'  value=\"" + TextUtils.htmlEncode(ques.getUserSelectedOption()) + "\" onclick=\"showOrderoption(this);\">Change Options</button>";
        }

        sb.append(option8);
        return sb.toString();
    }

    /**
     * Radio markup for a single-choice question on the answering page. All radios share name
     * radioName, so checking one unchecks the others, and the page's change handler sends the
     * checked value (1 to 6) to Android.getUserOption. The saved option pre-checks a radio only on
     * an exact match, ignoring case. The tick label is sized from the same dimension as the text,
     * unlike the fixed 25px used elsewhere.
     */
    private String singleChoiceHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String iconTick = "<label class =\"icon-\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";color:#ffffff\">Y</label>";
        if (!TextUtils.isEmpty(ques.getOption1())) {
            String option1;
            option1 = "<div id=\"div2\" style=\"display:none\">" + iconTick + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("1")) {
                option1 = "<div id=\"div2\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb \" name=\"radioName\" value=\"1\" checked=\"checked\">";
            }
            sb.append(option1);
            sb.append("A.<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption1() + "</label></div>");
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption2())) {
            String option2 = "";
            option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("2")) {
                option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\" checked=\"checked\">";
            }
            sb.append(option2);
            sb.append("B.<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption2() + "</label></div>");
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption3())) {
            String option3 = "";
            option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTick + "<input type=\"radio\"id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("3")) {
                option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\" checked=\"checked\">";
            }
            sb.append(option3);
            sb.append("C.<label for =\"r3\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption3() + "</label></div>");
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption4())) {
            String option4 = "";
            option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTick + "<input type=\"radio\"id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("4")) {
                option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\" checked=\"checked\">";
            }
            sb.append(option4);
            sb.append("D.<label for =\"r4\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption4() + "</label></div>");
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption5())) {
            String option5 = "";
            option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTick + "<input type=\"radio\"id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("5")) {
                option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\" checked=\"checked\">";
            }
            sb.append(option5);

            sb.append("E.<label for =\"r5\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption5() + "</label></div>");
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption6())) {
            String option6 = "";
            option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTick + "<input type=\"radio\"id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\">";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("6")) {
                option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\" checked=\"checked\">";
            }
            sb.append(option6);

            sb.append("F.<label for =\"r6\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption6() + "</label></div>");
            sb.append("<br><br>");
        }

        return sb.toString();

    }

    /**
     * True/false review markup. Both radios are disabled. The radio matching the saved "1" or "0"
     * is checked and gets the iconTick label in the alternate color instead of the default white
     * one. Separately, the label matching getAnswerText() "true" or "false", ignoring case, gets
     * class selectrdo. The student's choice and the correct answer are marked independently, so
     * both can land on the same row. getAnswerText() must be non-null.
     */
    private String booleanChoiceHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String iconTick = "<label class =\"icon-\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";color:#eaa53c\">Y</label>";

        String option1 = "";
        option1 = "<div id=\"div2\" style=\"display:none\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" disabled =\"disabled\">";
        String truelbl = "<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">True</label></div>";
        if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("1")) {
            option1 = "<div id=\"div2\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb\" name=\"radioName\" value=\"1\"  disabled =\"disabled\" checked=\"checked\">";
        }
        if (ques.getAnswerText().equalsIgnoreCase("true")) {
            truelbl = "<label for =\"r1\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">True</label></div>";
        }
        sb.append(option1);
        sb.append(truelbl);
        sb.append("<br>");
        String option2 = "";
        option2 = "<div id=\"div3\" style=\"display:none;\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\" disabled =\"disabled\">";
        String falselbl = "<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">False</label></div>";
        if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("0")) {
            option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"0\"  disabled =\"disabled\" checked=\"checked\">";
        }
        if (ques.getAnswerText().equalsIgnoreCase("false")) {
            falselbl = "<label for =\"r2\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">False</label></div>";
        }
        sb.append(option2);
        sb.append(falselbl);
        return sb.toString();
    }

    /**
     * Fill-in-the-blank review line. It shows the HTML-encoded saved answer, or "Skipped" when the
     * answer is null or empty. div3 has no display:none, so it shows before the fade script runs.
     */
    private String fibAnswerHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String option2 = "";
        option2 = "<div id=\"div3\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>" + "<label for=\"ans\"> " + "Skipped" + "</label></div>";
        if (!TextUtils.isEmpty(ques.getUserSelectedOption())) {
            option2 = "<div id=\"div3\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>" + "<label for=\"ans\"> " + TextUtils.htmlEncode(ques.getUserSelectedOption()) + "</label></div>";
        }
        sb.append(option2);

        return sb.toString();
    }

    /**
     * Review version of matchColumnHtml. It builds the same two-column table, then a single answer
     * line instead of a button. The answer summary follows the same steps: split rows on commas,
     * skip empty entries, trim the last " ; ", map digits 1 to 6 to P to U. If every entry is
     * empty, ansarrange stays " ", trims to empty, and "Skipped" is kept.
     */
    private String matchColumnAnswerHtml(QuestionDetail ques) {
        String group1 = "";
        String group2 = "";
        StringBuilder sb = new StringBuilder();
        if (!ques.getMatchA().isEmpty()) {
            try {
                JSONObject jsonObjectGroup1 = new JSONObject(ques.getMatchA());
                JSONObject jsonObjectOptionGroup1 = jsonObjectGroup1.getJSONObject("Options");
                JSONArray jsonArrayGroup1 = jsonObjectOptionGroup1.getJSONArray("OptionItems");

                try {

                    JSONObject jsonObjectGroup2 = new JSONObject(ques.getMatchB());
                    if (jsonObjectGroup2.has("Options")) {
                        JSONObject jsonObjectOptionGroup2 = jsonObjectGroup2.getJSONObject("Options");
                        JSONArray jsonArrayGroup2 = jsonObjectOptionGroup2.getJSONArray("OptionItems");
                        for (int i = 0; i < jsonArrayGroup2.length(); i++) {
                            group2 = group2 + AppUtils.letterForNumberFromP(i + 1) + ",";
                            String group2Value = jsonArrayGroup2.getJSONObject(i).getString("Value");
                            if (i < jsonArrayGroup1.length()) {
                                group1 = group1 + AppUtils.letterForNumber(i + 1) + ",";
                                String group1Value = jsonArrayGroup1.getJSONObject(i).getString("Value");
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r1\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumber(i + 1) + ". " + group1Value + "</label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            } else {
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            }

                        }
                    } else {
                        String group2Values[] = ques.getMatchB().split(",");
                        for (int i = 0; i < group2Values.length; i++) {
                            group2 = group2 + AppUtils.letterForNumberFromP(i + 1) + ",";
                            String group2Value = group2Values[i];
                            if (i < jsonArrayGroup1.length()) {
                                group1 = group1 + AppUtils.letterForNumber(i + 1) + ",";
                                String group1Value = jsonArrayGroup1.getJSONObject(i).getString("Value");
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r1\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumber(i + 1) + ". " + group1Value + "</label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label>" +
                                        "</div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            } else {
                                sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                        "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                        "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Value + "</label></div></div>");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // fall back to treating the second column as a plain comma-separated list
                    String group2Values[] = ques.getMatchB().split(",");
                    for (int i = 0; i < group2Values.length; i++) {
                        group2 = group2 + AppUtils.letterForNumberFromP(i + 1) + ",";
                        if (i < jsonArrayGroup1.length()) {
                            group1 = group1 + AppUtils.letterForNumber(i + 1) + ",";
                            String group1Value = jsonArrayGroup1.getJSONObject(i).getString("Value");
                            sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r1\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumber(i + 1) + ". " + group1Value + "</label>" +
                                    "</div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r2\" style =\"vertical-align:top;font-size:20px\"> ----- </label>" +
                                    "</div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Values[i] + "</label></div></div>");
                        } else {
                            sb.append("<div  class=\"col-md-12 col-sm-12 col-lg-12 col-xs-12\">" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\"></div>" +
                                    "<div class=\"col-md-4 col-sm-4 col-lg-4 col-xs-4\">" +
                                    "<label for =\"r3\" style =\"vertical-align:top;font-size:20px\">" + AppUtils.letterForNumberFromP(i + 1) + ". " + group2Values[i] + "</label></div></div>");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String option3 = "";
            option3 = "<div id=\"div3\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>" + "<label for=\"ans\"> " + "Skipped" + "</label></div>";
            if (!TextUtils.isEmpty(ques.getUserSelectedOption())) {
                String ans[] = ques.getUserSelectedOption().split(",");
                String ansarrange = " ";
                for (int i = 0; i < ans.length; i++) {
                    if (!ans[i].isEmpty())
                        ansarrange = ansarrange + AppUtils.letterForNumber(i + 1) + "->" + ans[i].replace(":", ",") + " ; ";
                }
                // Guards the three-character substring: with every row entry empty, ansarrange is
                // still the single starting space, and cutting three characters from it would
                // throw.
                if (!ansarrange.trim().isEmpty()) {
                    ansarrange = ansarrange.substring(0, ansarrange.length() - 3);
                    ansarrange=ansarrange.replace("1","P");
                    ansarrange=ansarrange.replace("2","Q");
                    ansarrange=ansarrange.replace("3","R");
                    ansarrange=ansarrange.replace("4","S");
                    ansarrange=ansarrange.replace("5","T");
                    ansarrange=ansarrange.replace("6","U");
                    option3 = "<div id=\"div3\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>" + "<label for=\"ans\"> " + TextUtils.htmlEncode(ansarrange) + "</label></div>";
                }
            }
            sb.append("<br>");
            sb.append(option3);
            sb.append("<br>");
            sb.append("<br>");
        }
        return sb.toString();
    }

    /**
     * Multiple-choice review markup with all boxes disabled. For each option: correct and chosen
     * gives the tinted icon, an unchecked box and a selectchk label. Correct but not chosen gives
     * a selectchk label with the plain icon. Chosen but wrong gives the tinted icon and a checked
     * box. Neither leaves the plain row. Membership uses contains on getAnswerText() and the saved
     * selection, so "1,4" counts 1 and 4. getAnswerText() must be non-null.
     */
    private String multiChoiceReviewHtml(QuestionDetail ques) {

        String iconTickOrange = "<label class =\"icon-\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";color:#eaa53c\">Y</label>";
        String iconTick = "<label class =\"icon-\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";color:#ffffff\">Y</label>";

        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(ques.getOption1())) {
            String option1 = "";
            String option1label;

            option1 = "<div id=\"div2\" style=\"display:none\">" + iconTick + "<input type=\"checkbox\" id =\"r1\"  class=\"css-checkbox cb\" name=\"checkboxName\" value=\"1\" disabled =\"disabled\">";
            option1label = "A.<label for =\"r1\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption1() + "</label></div>";
            // The correct-answer branch does not add checked="checked" even when the student chose
            // the option; only the icon color and the selectchk class show that case.
            if (ques.getAnswerText().contains("1")) {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("1")) {
                    option1 = "<div id=\"div2\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r1\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"1\"  disabled =\"disabled\">";
                }


                option1label = "A.<label for =\"r1\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption1() + "</label></div>";
            } else {
                // A wrongly chosen option is the one case drawn as a checked box, alongside the
                // tinted icon.
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("1")) {
                    option1 = "<div id=\"div2\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r1\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"1\"  disabled =\"disabled\" checked=\"checked\">";
                }

            }
            sb.append(option1);

            sb.append(option1label);
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption2())) {
            String option2 = "";
            String option2label;
            option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTick + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"2\" disabled =\"disabled\">";
            option2label = "B.<label for =\"r2\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption2() + "</label></div>";
            if (ques.getAnswerText().contains("2")) {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("2")) {
                    option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"2\"  disabled =\"disabled\">";
                }

                option2label = "B.<label for =\"r2\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption2() + "</label></div>";
            } else {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("2")) {
                    option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r2\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"2\"  disabled =\"disabled\" checked=\"checked\">";
                }

            }
            sb.append(option2);
            sb.append(option2label);
            sb.append("<br><br>");
        }


        if (!TextUtils.isEmpty(ques.getOption3())) {
            String option3 = "";
            String option3label;
            option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTick + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"3\" disabled =\"disabled\">";
            option3label = "C.<label for =\"r3\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption3() + "</label></div>";
            if (ques.getAnswerText().contains("3")) {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("3")) {
                    option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName\" value=\"3\"  disabled =\"disabled\">";
                }


                option3label = "C.<label for =\"r3\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption3() + "</label></div>";
            } else {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("3")) {
                    option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r3\" class=\"css-checkbox cb\" name=\"checkBoxName\" value=\"3\"  disabled =\"disabled\" checked=\"checked\">";
                }

            }
            sb.append(option3);
            sb.append(option3label);
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption4())) {
            String option4 = "";
            String option4label;
            option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTick + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"4\" disabled =\"disabled\">";
            option4label = "D.<label for =\"r4\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption4() + "</label></div>";
            if (ques.getAnswerText().contains("4")) {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("4")) {
                    option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"4\"  disabled =\"disabled\">";
                }
                option4label = "D.<label for =\"r4\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption4() + "</label></div>";
            } else {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("4")) {
                    option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r4\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"4\"  disabled =\"disabled\" checked=\"checked\">";
                }

            }
            sb.append(option4);
            sb.append(option4label);
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption5())) {
            String option5 = "";
            String option5label;
            option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTick + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"5\" disabled =\"disabled\">";
            option5label = "E.<label for =\"r5\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption5() + "</label></div>";
            if (ques.getAnswerText().contains("5")) {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("5")) {
                    option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"5\"  disabled =\"disabled\">";
                }

                option5label = "E.<label for =\"r5\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption5() + "</label></div>";
            } else {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("5")) {
                    option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r5\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"5\"  disabled =\"disabled\" checked=\"checked\">";
                }

            }
            sb.append(option5);
            sb.append(option5label);
            sb.append("<br><br>");
        }


        if (!TextUtils.isEmpty(ques.getOption6())) {
            String option6 = "";
            String option6label;
            option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTick + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"6\" disabled =\"disabled\">";
            option6label = "F.<label for =\"r6\" class=\"css-label cb1\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption6() + "</label></div>";
            if (ques.getAnswerText().contains("6")) {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("6")) {
                    option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"6\"  disabled =\"disabled\">";
                }

                option6label = "F.<label for =\"r6\" class=\"css-label cb1 selectchk\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption6() + "</label></div>";
            } else {
                if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().contains("6")) {
                    option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTickOrange + "<input type=\"checkbox\" id =\"r6\" class=\"css-checkbox cb\" name=\"checkboxName\" value=\"6\"  disabled =\"disabled\" checked=\"checked\">";
                }

            }
            sb.append(option6);
            sb.append(option6label);
        }


        return sb.toString();
    }

    /**
     * Order review markup: the options listed with their fixed numbers, then one line with the
     * HTML-encoded saved order, or "Skipped" when none is saved. It has no button, so the order
     * cannot be changed from this page. The result sits in div8, which the review script fades in
     * with div7.
     */
    private String orderResultHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(ques.getOption1())) {
            sb.append(" <div id=\"div2\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r1\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "1.  ---  " + ques.getOption1() + "</label></div>");
            sb.append("<br>");

        }

        if (!TextUtils.isEmpty(ques.getOption2())) {
            sb.append("<div id=\"div3\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r2\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "2.  ---  " + ques.getOption2() + "</label></div>");
            sb.append("<br>");
        }

        if (!TextUtils.isEmpty(ques.getOption3())) {
            sb.append("<div id=\"div4\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r3\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "3. " + "---  " + ques.getOption3() + "</label></div>");
            sb.append("<br>");
        }

        if (!TextUtils.isEmpty(ques.getOption4())) {
            sb.append("<div id=\"div5\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r4\"  style =\"vertical-align:top;font-size:20px;width:75%\">" + "4. " + "---  " + ques.getOption4() + "</label></div>");
            sb.append("<br>");
        }

        if (!TextUtils.isEmpty(ques.getOption5())) {
            sb.append("<div id=\"div6\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r5\"  style =\"vertical-align:top;font-size:20px;width:75%\">" + "5. " + "---  " + ques.getOption5() + "</label></div>");
            sb.append("<br>");

        }

        if (!TextUtils.isEmpty(ques.getOption6())) {
            sb.append("<div id=\"div7\" style=\"display:none\"><label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#ffffff\">Y</label>" + "<label for =\"r6\" style =\"vertical-align:top;font-size:20px;width:75%\">" + "6.  ---  " + ques.getOption6() + "</label></div>");
            sb.append("<br>");
        }

        String option8 = "";
        option8 = "<div id=\"div8\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>" + "<label for=\"ans\"> " + "Skipped" + "</label></div>";
        if (!TextUtils.isEmpty(ques.getUserSelectedOption())) {
            option8 = "<div id=\"div8\">" + "<label class =\"icon-\" style =\"vertical-align:top;font-size:25px;color:#eaa53c\">Y</label>" + "<label for=\"ans\"> " + TextUtils.htmlEncode(ques.getUserSelectedOption()) + "</label></div>";

        }
        sb.append(option8);

        return sb.toString();
    }

    /**
     * Single-choice review markup. Radios are disabled, the saved choice is checked with the
     * tinted icon, and the label whose number equals getAnswerText() gets class selectrdo. Answer
     * text must be numeric. Option A compares via Float.parseFloat, while B to F use
     * Integer.parseInt, which throws NumberFormatException for text such as "2.0" or an empty
     * string. That exception is not caught here, so it ends doInBackground.
     */
    private String singleChoiceReviewHtml(QuestionDetail ques) {
        StringBuilder sb = new StringBuilder();
        String iconTickOrange = "<label class =\"icon-\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";color:#eaa53c\">Y</label>";
        String iconTick = "<label class =\"icon-\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";color:#ffffff\">Y</label>";
        if (!TextUtils.isEmpty(ques.getOption1())) {
            String option1 = "";
            String option1label;

            option1 = "<div id=\"div2\" style=\"display:none\">" + iconTick + "<input type=\"radio\" id =\"r1\"  class=\"css-checkbox rb\" name=\"radioName\" value=\"1\" disabled =\"disabled\">";
            option1label = "A.<label for =\"r1\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption1() + "</label></div>";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("1")) {
                option1 = "<div id=\"div2\" style=\"display:none;\">" + iconTickOrange + "<input type=\"radio\" id =\"r1\" class=\"css-checkbox rb\" name=\"radioName\" value=\"1\"  disabled =\"disabled\" checked=\"checked\">";
            }
            // parseFloat means an answer text of "1" or "1.0" marks A as correct.
            if (Float.parseFloat(ques.getAnswerText()) == 1) {
                option1label = "A.<label for =\"r1\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption1() + "</label></div>";
            }
            sb.append(option1);

            sb.append(option1label);
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption2())) {
            String option2 = "";
            String option2label;
            option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\" disabled =\"disabled\">";
            option2label = "B.<label for =\"r2\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption2() + "</label></div>";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("2")) {
                option2 = "<div id=\"div3\" style=\"display:none;\">" + iconTickOrange + "<input type=\"radio\" id =\"r2\" class=\"css-checkbox rb\" name=\"radioName\" value=\"2\"  disabled =\"disabled\" checked=\"checked\">";
            }
            // parseInt runs only when option B is non-empty. Each later option parses the answer
            // again in its own block.
            if (Integer.parseInt(ques.getAnswerText()) == 2) {
                option2label = "B.<label for =\"r2\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption2() + "</label></div>";
            }


            sb.append(option2);
            sb.append(option2label);
            sb.append("<br><br>");
        }


        if (!TextUtils.isEmpty(ques.getOption3())) {
            String option3 = "";
            String option3label;
            option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\" disabled =\"disabled\">";
            option3label = "C.<label for =\"r3\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption3() + "</label></div>";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("3")) {
                option3 = "<div id=\"div4\" style=\"display:none;\">" + iconTickOrange + "<input type=\"radio\" id =\"r3\" class=\"css-checkbox rb\" name=\"radioName\" value=\"3\"  disabled =\"disabled\" checked=\"checked\">";
            }
            if (Integer.parseInt(ques.getAnswerText()) == 3) {
                option3label = "C.<label for =\"r3\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption3() + "</label></div>";
            }
            sb.append(option3);
            sb.append(option3label);
            sb.append("<br><br>");
        }


        if (!TextUtils.isEmpty(ques.getOption4())) {
            String option4 = "";
            String option4label;
            option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\" disabled =\"disabled\">";
            option4label = "D.<label for =\"r4\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption4() + "</label></div>";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("4")) {
                option4 = "<div id=\"div5\" style=\"display:none;\">" + iconTickOrange + "<input type=\"radio\" id =\"r4\" class=\"css-checkbox rb\" name=\"radioName\" value=\"4\"  disabled =\"disabled\" checked=\"checked\">";
            }
            if (Integer.parseInt(ques.getAnswerText()) == 4) {
                option4label = "D.<label for =\"r4\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption4() + "</label></div>";
            }

            sb.append(option4);
            sb.append(option4label);
            sb.append("<br><br>");
        }


        if (!TextUtils.isEmpty(ques.getOption5())) {
            String option5 = "";
            String option5label;
            option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\" disabled =\"disabled\">";
            option5label = "E.<label for =\"r5\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption5() + "</label></div>";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("5")) {
                option5 = "<div id=\"div6\" style=\"display:none;\">" + iconTickOrange + "<input type=\"radio\" id =\"r5\" class=\"css-checkbox rb\" name=\"radioName\" value=\"5\"  disabled =\"disabled\" checked=\"checked\">";
            }
            if (Integer.parseInt(ques.getAnswerText()) == 5) {
                option5label = "E.<label for =\"r5\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption5() + "</label></div>";
            }
            sb.append(option5);
            sb.append(option5label);
            sb.append("<br><br>");
        }

        if (!TextUtils.isEmpty(ques.getOption6())) {
            String option6 = "";
            String option6label;
            option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTick + "<input type=\"radio\" id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\" disabled =\"disabled\">";
            option6label = "F.<label for =\"r6\" class=\"css-label cb0\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption6() + "</label></div>";
            if (ques.getUserSelectedOption() != null && ques.getUserSelectedOption().equalsIgnoreCase("6")) {
                option6 = "<div id=\"div7\" style=\"display:none;\">" + iconTickOrange + "<input type=\"radio\" id =\"r6\" class=\"css-checkbox rb\" name=\"radioName\" value=\"6\"  disabled =\"disabled\" checked=\"checked\">";
            }

            if (Integer.parseInt(ques.getAnswerText()) == 6) {
                option6label = "F.<label for =\"r6\" class=\"css-label cb0 selectrdo\" style =\"vertical-align:top;font-size:" + getResources().getDimension(Dimen.test_display_question_text_size) + ";width:75%\">" + ques.getOption6() + "</label></div>";
            }

            sb.append(option6);
            sb.append(option6label);
        }


        return sb.toString();
    }

    @SuppressLint("JavascriptInterface")
    private void setProperties(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The bridge is created with the stored context, which is why initialize sets that field
        // first.
        webView.addJavascriptInterface(new JavascriptBridge(context), "Android");
        webSettings.setLoadWithOverviewMode(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.getJavaScriptCanOpenWindowsAutomatically();

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Creating PageClient requests the progress dialog right away, at view construction. It is
        // dismissed by the first onPageFinished.
        webView.setWebViewClient(new PageClient());
        webView.setHapticFeedbackEnabled(false);
        // Returning true consumes the long press, so the WebView's own text-selection and context
        // handling does not start. setLongClickable(false) below covers the same gesture.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        // Built-in zoom enables pinch gestures. setDisplayZoomControls(false) hides the on-screen
        // buttons that would otherwise cover the page.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Stops an unfinished render. cancel(true) may interrupt doInBackground, and AsyncTask runs
     * onCancelled rather than onPostExecute for a cancelled task, so its page is not loaded. A
     * finished task is left in the field and a later call does nothing.
     */
    public void cancelDisplayTask() {
        if (mTestDisplayTask != null && mTestDisplayTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTestDisplayTask.cancel(true);
            mTestDisplayTask = null;
        }
    }

    /**
     * Entry point for showing a question. position indexes the QuizSession list, useHeading
     * chooses the answering page (true) or the review page (false), and nextButton is the control
     * that bridge callbacks and popups use. The fields are set before the new task starts because
     * the task reads them later. The bridge's redraws call this again with useHeading true and the
     * same position and button.
     */
    public void loadQuestion(int position, boolean useHeading, TextView nextButton) {
        mPosition = position;
        this.nextButton = nextButton;
        // Cancels a render still in flight, for example when the student moves on before the
        // previous page is written. Because RenderTask reads mPosition when it runs, a task that
        // was not cancelled would also render the new position.
        if (mTestDisplayTask != null && mTestDisplayTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTestDisplayTask.cancel(true);
            mTestDisplayTask = null;
        }
        // The AsyncTask is created and executed here, on the caller's thread, so loadQuestion is
        // expected to run on the UI thread. The bridge posts its redraw calls through handler for
        // this reason.
        mTestDisplayTask = new RenderTask(useHeading);
        mTestDisplayTask.execute();
    }

    public class JavascriptBridge {

        Context context;
        /**
         * The 6 by 6 grid in the match popup. groupNItemM is the box for left row N and right
         * column M, looked up by view id in showMatchColumn. The fields are reassigned each time
         * the popup opens and are read later by hideOptionsBeyond and the OK handler.
         */
        CheckBox group1Item1, group1Item2, group1Item3, group1Item4, group1Item5, group1Item6, group2Item1,
                group2Item2, group2Item3, group2Item4, group2Item5, group2Item6, group3Item1, group3Item2,
                group3Item3, group3Item4, group3Item5, group3Item6, group4Item1, group4Item2, group4Item3,
                group4Item4, group4Item5, group4Item6, group5Item1, group5Item2, group5Item3, group5Item4,
                group5Item5, group5Item6, group6Item1, group6Item2, group6Item3, group6Item4, group6Item5, group6Item6;
        /**
         * Headers for right columns 2 to 6, hidden by hideOptionsBeyond. The first column's header
         * stays a local in showMatchColumn and is not hidden.
         */
        TextView columnHeader1, columnHeader2, columnHeader3, columnHeader4, columnHeader5;

        JavascriptBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by UpdateStudentSelection for each checkbox change, with the box value and
         * whether it is now checked. It keeps three records on the question: the list of selected
         * values, userSelectedOption as that list joined by commas, and userAnswerOptionOrder as a
         * change history of value plus C (checked) or U (unchecked). Example: check 2, check 4,
         * uncheck 2 gives list ["4"], selection "4" and history "2C,4C,2U".
         */
        @JavascriptInterface
        public void getCheckBoxSelectedOption(String option, boolean value) {
            String status;
            if (value)
                status = "C";
            else status = "U";
            // The list starts null on a fresh question, so the first change creates it with this
            // option.
            if (QuizSession.getInstance().getQuestionList().get(mPosition).getMultipleSelectedOption() == null) {
                ArrayList<String> options = new ArrayList<>();
                options.add(option);
                QuizSession.getInstance().getQuestionList().get(mPosition).setMultipleSelectedOption(options);
            } else {
                if (value) {
                    QuizSession.getInstance().getQuestionList().get(mPosition).getMultipleSelectedOption().add(option);
                } else {
                    // ArrayList.remove(Object) removes the first equal string, so one uncheck
                    // removes one entry.
                    QuizSession.getInstance().getQuestionList().get(mPosition).getMultipleSelectedOption().remove(option);

                }
            }
            QuizSession.getInstance().getQuestionList().get(mPosition).setSkip(false);
            QuizSession.getInstance().getQuestionList().get(mPosition).setSubmit(true);
            if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder())) {
                QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(option + status);
                QuizSession.getInstance().getQuestionList().get(mPosition).setUserSelectedOption(TextUtils.join(",", QuizSession.getInstance().getQuestionList().get(mPosition).getMultipleSelectedOption()));
            } else {
                String answerOrder = QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder() + "," + option + status;
                QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(answerOrder);
                QuizSession.getInstance().getQuestionList().get(mPosition).setUserSelectedOption(TextUtils.join(",", QuizSession.getInstance().getQuestionList().get(mPosition).getMultipleSelectedOption()));
            }
            // The button is touched only from the handler's thread. On phones, the last question
            // keeps next disabled at half alpha and any other question enables it fully. Example:
            // with 10 questions, mPosition 9 disables it. On other devices this runnable changes
            // nothing.
            handler.post(new Runnable() {

                public void run() {
                    if (AppUtils.isMobileDevice(context)) {
                        if (mPosition == QuizSession.getInstance().getQuestionList().size() - 1) {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        } else {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);
                        }
                    }
                }

            });
        }

        /**
         * Called by the radio change handler with the checked value: 1 to 6 for single choice, "1"
         * or "0" for true/false. The value replaces userSelectedOption and is appended to the
         * comma-separated history, so choosing 2 then 3 leaves selection "3" and history "2,3".
         * The page is not redrawn; the radio already shows the choice, and only the next button is
         * updated.
         */
        @JavascriptInterface
        public void getUserOption(String userOption) {
            QuizSession.getInstance().getQuestionList().get(mPosition).setUserSelectedOption(userOption);
            QuizSession.getInstance().getQuestionList().get(mPosition).setSkip(false);
            QuizSession.getInstance().getQuestionList().get(mPosition).setSubmit(true);
            if (!TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder()))
                userOption = QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder() + "," + userOption;
            QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(userOption);


            handler.post(new Runnable() {

                public void run() {
                    if (AppUtils.isMobileDevice(context)) {
                        if (mPosition == QuizSession.getInstance().getQuestionList().size() - 1) {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        } else {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);
                        }
                    }
                }

            });

        }


        /**
         * Opens the answer dialog for a fill-in-the-blank question. tokenvalue is the button value
         * from fibOptionsHtml: empty on the first visit, the encoded-then-decoded saved answer
         * afterwards, used to prefill the field. Submit stores the trimmed text, appends it to the
         * history and redraws the page so the "Your Answer" line appears. Cancel only closes the
         * dialog and leaves the question as it was.
         */
        @JavascriptInterface
        public void showFIBPopup(final String tokenvalue) {
            final Dialog dialog = new Dialog(context, R.style.CustomDialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_content_token);
            dialog.setCanceledOnTouchOutside(false);
            // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the field and
            // buttons stay reachable.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            dialog.show();

            Button btnCancel = (Button) dialog.findViewById(ViewIds.btnCancel);
            Button btnSubmit = (Button) dialog.findViewById(ViewIds.btnOk);
            btnSubmit.setText("Submit");

            TextView tvTitle = (TextView) dialog.findViewById(ViewIds.tvTitle);
            tvTitle.setText("Your Answer");

            final EditText edtContentToken = (EditText) dialog.findViewById(ViewIds.edtcontenttoken);
            // AppUtils.disableCopyPaste is applied to the answer field, so the student types the
            // answer rather than pasting it in.
            AppUtils.disableCopyPaste(edtContentToken, context);
            edtContentToken.setHint("Enter your Answer");
            // Integer-type blanks get a number keyboard, at most 6 characters and only the digits
            // 0 to 9. For example, "-5" or "1.5" cannot be typed. Other blanks accept any text.
            if (QuizSession.getInstance().getQuestionList().get(mPosition).isFIBInteger()) {
                edtContentToken.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                edtContentToken.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                edtContentToken.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            }

            if (!TextUtils.isEmpty(tokenvalue))
                edtContentToken.setText(tokenvalue);

            // apply font to the views
            AppUtils.setViewTypeface(context, btnCancel, context.getString(StringResources.opensans_bold_3));
            AppUtils.setViewTypeface(context, btnSubmit, context.getString(StringResources.opensans_bold_3));
            dialog.show();

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String contentToken = edtContentToken.getText().toString().trim();

                    // Input that is empty after trimming is rejected with a toast and the dialog
                    // stays open. No answer is stored for whitespace-only input.
                    if (contentToken.isEmpty()) {
                        AppUtils.showToast(context, "Answer cannot be blank", Toast.LENGTH_SHORT, Gravity.CENTER);
                    } else {
                        QuizSession.getInstance().getQuestionList().get(mPosition).setUserSelectedOption(contentToken);
                        QuizSession.getInstance().getQuestionList().get(mPosition).setSkip(false);
                        QuizSession.getInstance().getQuestionList().get(mPosition).setSubmit(true);
                        if (!TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder()))
                            contentToken = QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder() + "," + contentToken;
                        QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(contentToken);
                        // The redraw is posted through handler rather than called here, so
                        // loadQuestion and the new RenderTask start on the handler's thread.
                        handler.post(new Runnable() {

                            public void run() {
                                loadQuestion(mPosition, true, nextButton);
                            }
                        });
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Opens the match-the-columns popup. tokenvalue has the form "left labels'right
         * labels'saved answer" built by matchColumnHtml. The left count decides how many of the
         * six row layouts stay visible, and the right count decides how many boxes per row remain.
         * A saved answer pre-checks boxes. OK turns the visible checked boxes back into the
         * row:column answer format and redraws the page.
         */
        @JavascriptInterface
        public void showMatchColumn(String tokenvalue) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.test_match_column_screen, null);
            final PopupWindow popUp = new PopupWindow(customView, (int) getResources().getDimension(Dimen.custom_login_box_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setOutsideTouchable(true);

            // Example: "a,b'p,q,r'1:2,,3" splits into ["a,b", "p,q,r", "1:2,,3"]. The fixed
            // indexes 0, 1 and 2 below need three parts, which matchColumnHtml provides either
            // through the saved answer or through its trailing space.
            String[] matchValue = tokenvalue.split("'");
            String control1 = matchValue[0];
            String control2 = matchValue[1];
            String control3 = "";
            String[] group1ControlArray = control1.split(",");
            String[] group2ControlArray = control2.split(",");

            // Layouts B to F hold rows 2 to 6. Row A has no handle here, so it is visible in every
            // case.
            LinearLayout layoutB = (LinearLayout) customView.findViewById(ViewIds.matchcolumn_ll_container_b);
            LinearLayout layoutC = (LinearLayout) customView.findViewById(ViewIds.matchcolumn_ll_container_c);
            LinearLayout layoutD = (LinearLayout) customView.findViewById(ViewIds.matchcolumn_ll_container_d);
            LinearLayout layoutE = (LinearLayout) customView.findViewById(ViewIds.matchcolumn_ll_container_e);
            LinearLayout layoutF = (LinearLayout) customView.findViewById(ViewIds.matchcolumn_ll_container_f);

            group1Item1 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_ap);
            group1Item2 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_aq);
            group1Item3 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_ar);
            group1Item4 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_as);
            group1Item5 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_at);
            group1Item6 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_au);

            group2Item1 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_bp);
            group2Item2 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_bq);
            group2Item3 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_br);
            group2Item4 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_bs);
            group2Item5 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_bt);
            group2Item6 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_bu);

            group3Item1 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_cp);
            group3Item2 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_cq);
            group3Item3 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_cr);
            group3Item4 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_cs);
            group3Item5 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_ct);
            group3Item6 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_cu);

            group4Item1 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_dp);
            group4Item2 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_dq);
            group4Item3 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_dr);
            group4Item4 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_ds);
            group4Item5 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_dt);
            group4Item6 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_du);

            group5Item1 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_ep);
            group5Item2 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_eq);
            group5Item3 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_er);
            group5Item4 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_es);
            group5Item5 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_et);
            group5Item6 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_eu);

            group6Item1 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_fp);
            group6Item2 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_fq);
            group6Item3 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_fr);
            group6Item4 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_fs);
            group6Item5 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_ft);
            group6Item6 = (CheckBox) customView.findViewById(ViewIds.match_column_cb_fu);

            TextView columnHeaderP = (TextView) customView.findViewById(ViewIds.match_column_header_tv_p);
            columnHeader1 = (TextView) customView.findViewById(ViewIds.match_column_header_tv_q);
            columnHeader2 = (TextView) customView.findViewById(ViewIds.match_column_header_tv_r);
            columnHeader3 = (TextView) customView.findViewById(ViewIds.match_column_header_tv_s);
            columnHeader4 = (TextView) customView.findViewById(ViewIds.match_column_header_tv_t);
            columnHeader5 = (TextView) customView.findViewById(ViewIds.match_column_header_tv_u);

            // Hides rows past the left count. Example: 3 left labels hide D, E and F. A count of 6
            // or more matches no case, so all six rows stay.
            switch (group1ControlArray.length) {
                case 1: {
                    layoutB.setVisibility(GONE);
                    layoutC.setVisibility(GONE);
                    layoutD.setVisibility(GONE);
                    layoutE.setVisibility(GONE);
                    layoutF.setVisibility(GONE);
                    break;
                }
                case 2: {
                    layoutC.setVisibility(GONE);
                    layoutD.setVisibility(GONE);
                    layoutE.setVisibility(GONE);
                    layoutF.setVisibility(GONE);
                    break;
                }
                case 3: {
                    layoutD.setVisibility(GONE);
                    layoutE.setVisibility(GONE);
                    layoutF.setVisibility(GONE);
                    break;
                }
                case 4: {
                    layoutE.setVisibility(GONE);
                    layoutF.setVisibility(GONE);
                    break;
                }
                case 5: {
                    layoutF.setVisibility(GONE);
                    break;
                }
            }

            // Each case calls hideOptionsBeyond with the right-column count. A count of 6 or more
            // matches no case and every column stays visible.
            switch (group2ControlArray.length) {
                case 1: {
                    hideOptionsBeyond(1);
                    break;
                }
                case 2: {
                    hideOptionsBeyond(2);
                    break;
                }
                case 3: {
                    hideOptionsBeyond(3);
                    break;
                }
                case 4: {
                    hideOptionsBeyond(4);
                    break;
                }
                case 5: {
                    hideOptionsBeyond(5);
                    break;
                }
            }

            // The third part is " " when no answer is saved, which is not empty. It splits into ["
            // "], matches none of "1" to "6", and checks no boxes.
            if (!matchValue[2].isEmpty()) {
                control3 = matchValue[2];
                String[] control3Array = control3.split(",");

                // Entry i is row i+1 and holds colon-separated column numbers. Example: "1:2,,3"
                // checks row 1 columns 1 and 2, leaves row 2 unchecked (its entry is empty), and
                // checks row 3 column 3. Entries past index 5 fall outside the switch and are
                // ignored.
                if (control3Array.length > 0) {
                    for (int i = 0; i < control3Array.length; i++) {
                        switch (i) {
                            case 0: {
                                String[] ans1 = control3Array[0].split(":");
                                if (ans1.length > 0) {
                                    for (int j = 0; j < ans1.length; j++) {
                                        if (ans1[j].equals("1"))
                                            group1Item1.setChecked(true);
                                        if (ans1[j].equals("2"))
                                            group1Item2.setChecked(true);
                                        if (ans1[j].equals("3"))
                                            group1Item3.setChecked(true);
                                        if (ans1[j].equals("4"))
                                            group1Item4.setChecked(true);
                                        if (ans1[j].equals("5"))
                                            group1Item5.setChecked(true);
                                        if (ans1[j].equals("6"))
                                            group1Item6.setChecked(true);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                String[] ans1 = control3Array[1].split(":");
                                if (ans1.length > 0) {
                                    for (int j = 0; j < ans1.length; j++) {
                                        if (ans1[j].equals("1"))
                                            group2Item1.setChecked(true);
                                        if (ans1[j].equals("2"))
                                            group2Item2.setChecked(true);
                                        if (ans1[j].equals("3"))
                                            group2Item3.setChecked(true);
                                        if (ans1[j].equals("4"))
                                            group2Item4.setChecked(true);
                                        if (ans1[j].equals("5"))
                                            group2Item5.setChecked(true);
                                        if (ans1[j].equals("6"))
                                            group2Item6.setChecked(true);
                                    }
                                }
                                break;
                            }
                            case 2: {
                                String[] ans1 = control3Array[2].split(":");
                                if (ans1.length > 0) {
                                    for (int j = 0; j < ans1.length; j++) {
                                        if (ans1[j].equals("1"))
                                            group3Item1.setChecked(true);
                                        if (ans1[j].equals("2"))
                                            group3Item2.setChecked(true);
                                        if (ans1[j].equals("3"))
                                            group3Item3.setChecked(true);
                                        if (ans1[j].equals("4"))
                                            group3Item4.setChecked(true);
                                        if (ans1[j].equals("5"))
                                            group3Item5.setChecked(true);
                                        if (ans1[j].equals("6"))
                                            group3Item6.setChecked(true);
                                    }
                                }
                                break;
                            }
                            case 3: {
                                String[] ans1 = control3Array[3].split(":");
                                if (ans1.length > 0) {
                                    for (int j = 0; j < ans1.length; j++) {
                                        if (ans1[j].equals("1"))
                                            group4Item1.setChecked(true);
                                        if (ans1[j].equals("2"))
                                            group4Item2.setChecked(true);
                                        if (ans1[j].equals("3"))
                                            group4Item3.setChecked(true);
                                        if (ans1[j].equals("4"))
                                            group4Item4.setChecked(true);
                                        if (ans1[j].equals("5"))
                                            group4Item5.setChecked(true);
                                        if (ans1[j].equals("6"))
                                            group4Item6.setChecked(true);
                                    }
                                }
                                break;
                            }
                            case 4: {
                                String[] ans1 = control3Array[4].split(":");
                                if (ans1.length > 0) {
                                    for (int j = 0; j < ans1.length; j++) {
                                        if (ans1[j].equals("1"))
                                            group5Item1.setChecked(true);
                                        if (ans1[j].equals("2"))
                                            group5Item2.setChecked(true);
                                        if (ans1[j].equals("3"))
                                            group5Item3.setChecked(true);
                                        if (ans1[j].equals("4"))
                                            group5Item4.setChecked(true);
                                        if (ans1[j].equals("5"))
                                            group5Item5.setChecked(true);
                                        if (ans1[j].equals("6"))
                                            group5Item6.setChecked(true);
                                    }
                                }
                                break;
                            }
                            case 5: {
                                String[] ans1 = control3Array[5].split(":");
                                if (ans1.length > 0) {
                                    for (int j = 0; j < ans1.length; j++) {
                                        if (ans1[j].equals("1"))
                                            group6Item1.setChecked(true);
                                        if (ans1[j].equals("2"))
                                            group6Item2.setChecked(true);
                                        if (ans1[j].equals("3"))
                                            group6Item3.setChecked(true);
                                        if (ans1[j].equals("4"))
                                            group6Item4.setChecked(true);
                                        if (ans1[j].equals("5"))
                                            group6Item5.setChecked(true);
                                        if (ans1[j].equals("6"))
                                            group6Item6.setChecked(true);
                                    }
                                }
                                break;
                            }

                        }
                    }
                }
            }

            // The drag handle is styled through AppUtils.applyTextStyle with a fixed glyph string
            // and the handle color resource.
            TextView tvhandle = (TextView) customView.findViewById(ViewIds.tvhandle);
            AppUtils.applyTextStyle(context, tvhandle, "\u0133",
                    getResources().getColor(ColorResources.test_order_handle_color), Typeface.NORMAL, -1);

            final Button btnCancel = (Button) customView.findViewById(ViewIds.btnCancel);
            final Button btnOk = (Button) customView.findViewById(ViewIds.btnOk);
            // Shown centered in the window that holds nextButton, which is why nextButton must
            // already be set by loadQuestion.
            popUp.showAtLocation(nextButton, Gravity.CENTER, 0, 0);
            // implement touch listener of customview element

            tvhandle.setOnTouchListener(new View.OnTouchListener() {
                private int dx = 0;
                private int dy = 0;
                private int xp = 0;
                private int yp = 0;
                int left = -120;
                int top = 100;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            dx = (int) event.getX();
                            dy = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            xp = (int) event.getRawX();
                            yp = (int) event.getRawY();
                            left = xp - dx;
                            top = yp - dy;
                            popUp.update(left - customView.getMeasuredWidth(), top, -1, -1, true);
                            break;
                    }
                    // Returning true consumes every event on the handle, including ones not
                    // handled above, so the handle gets no click or long-press processing.
                    return true;
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });

            // Builds the answer one row at a time. Visible checked columns are joined by colons,
            // and rows 1 to 5 each get a trailing comma. Boxes hidden by hideOptionsBeyond are
            // skipped even if they are checked. Example: row 1 columns 1 and 3 plus row 3 column 2
            // gives "1:3,,2,,,". matchColumnHtml's comma split drops the trailing empty entries
            // when it reads this back. With nothing checked, indicate stays false and the answer
            // becomes "".
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String group1 = "";
                    String group2 = "";
                    String group3 = "";
                    String group4 = "";
                    String group5 = "";
                    String group6 = "";
                    String answerinput = "";
                    boolean indicate = false;
                    if (group1Item1.getVisibility() == View.VISIBLE && group1Item1.isChecked()) {
                        group1 += "1:";
                    }
                    if (group1Item2.getVisibility() == View.VISIBLE && group1Item2.isChecked()) {
                        group1 += "2:";
                    }
                    if (group1Item3.getVisibility() == View.VISIBLE && group1Item3.isChecked()) {
                        group1 += "3:";
                    }
                    if (group1Item4.getVisibility() == View.VISIBLE && group1Item4.isChecked()) {
                        group1 += "4:";
                    }
                    if (group1Item5.getVisibility() == View.VISIBLE && group1Item5.isChecked()) {
                        group1 += "5:";
                    }
                    if (group1Item6.getVisibility() == View.VISIBLE && group1Item6.isChecked()) {
                        group1 += "6:";
                    }
                    if (!group1.isEmpty()) {
                        indicate = true;
                        // Strips the last colon: "1:3:" becomes "1:3". The trim has no effect
                        // because the parts never contain spaces.
                        group1 = group1.trim().substring(0, group1.trim().length() - 1);
                    }
                    group1 = group1 + ",";
                    if (group2Item1.getVisibility() == View.VISIBLE && group2Item1.isChecked()) {
                        group2 += "1:";
                    }
                    if (group2Item2.getVisibility() == View.VISIBLE && group2Item2.isChecked()) {
                        group2 += "2:";
                    }
                    if (group2Item3.getVisibility() == View.VISIBLE && group2Item3.isChecked()) {
                        group2 += "3:";
                    }
                    if (group2Item4.getVisibility() == View.VISIBLE && group2Item4.isChecked()) {
                        group2 += "4:";
                    }
                    if (group2Item5.getVisibility() == View.VISIBLE && group2Item5.isChecked()) {
                        group2 += "5:";
                    }
                    if (group2Item6.getVisibility() == View.VISIBLE && group2Item6.isChecked()) {
                        group2 += "6:";
                    }
                    if (!group2.isEmpty()) {
                        indicate = true;
                        group2 = group2.trim().substring(0, group2.trim().length() - 1);
                    }
                    group2 = group2 + ",";
                    if (group3Item1.getVisibility() == View.VISIBLE && group3Item1.isChecked()) {
                        group3 += "1:";
                    }
                    if (group3Item2.getVisibility() == View.VISIBLE && group3Item2.isChecked()) {
                        group3 += "2:";
                    }
                    if (group3Item3.getVisibility() == View.VISIBLE && group3Item3.isChecked()) {
                        group3 += "3:";
                    }
                    if (group3Item4.getVisibility() == View.VISIBLE && group3Item4.isChecked()) {
                        group3 += "4:";
                    }
                    if (group3Item5.getVisibility() == View.VISIBLE && group3Item5.isChecked()) {
                        group3 += "5:";
                    }
                    if (group3Item6.getVisibility() == View.VISIBLE && group3Item6.isChecked()) {
                        group3 += "6:";
                    }
                    if (!group3.isEmpty()) {
                        indicate = true;
                        group3 = group3.trim().substring(0, group3.trim().length() - 1);
                    }
                    group3 = group3 + ",";
                    if (group4Item1.getVisibility() == View.VISIBLE && group4Item1.isChecked()) {
                        group4 += "1:";
                    }
                    if (group4Item2.getVisibility() == View.VISIBLE && group4Item2.isChecked()) {
                        group4 += "2:";
                    }
                    if (group4Item3.getVisibility() == View.VISIBLE && group4Item3.isChecked()) {
                        group4 += "3:";
                    }
                    if (group4Item4.getVisibility() == View.VISIBLE && group4Item4.isChecked()) {
                        group4 += "4:";
                    }
                    if (group4Item5.getVisibility() == View.VISIBLE && group4Item5.isChecked()) {
                        group4 += "5:";
                    }
                    if (group4Item6.getVisibility() == View.VISIBLE && group4Item6.isChecked()) {
                        group4 += "6:";
                    }
                    if (!group4.isEmpty()) {
                        indicate = true;
                        group4 = group4.trim().substring(0, group4.trim().length() - 1);
                    }
                    group4 = group4 + ",";
                    if (group5Item1.getVisibility() == View.VISIBLE && group5Item1.isChecked()) {
                        group5 += "1:";
                    }
                    if (group5Item2.getVisibility() == View.VISIBLE && group5Item2.isChecked()) {
                        group5 += "2:";
                    }
                    if (group5Item3.getVisibility() == View.VISIBLE && group5Item3.isChecked()) {
                        group5 += "3:";
                    }
                    if (group5Item4.getVisibility() == View.VISIBLE && group5Item4.isChecked()) {
                        group5 += "4:";
                    }
                    if (group5Item5.getVisibility() == View.VISIBLE && group5Item5.isChecked()) {
                        group5 += "5:";
                    }
                    if (group5Item6.getVisibility() == View.VISIBLE && group5Item6.isChecked()) {
                        group5 += "6:";
                    }
                    if (!group5.isEmpty()) {
                        indicate = true;
                        group5 = group5.trim().substring(0, group5.trim().length() - 1);
                    }
                    group5 = group5 + ",";
                    if (group6Item1.getVisibility() == View.VISIBLE && group6Item1.isChecked()) {
                        group6 += "1:";
                    }
                    if (group6Item2.getVisibility() == View.VISIBLE && group6Item2.isChecked()) {
                        group6 += "2:";
                    }
                    if (group6Item3.getVisibility() == View.VISIBLE && group6Item3.isChecked()) {
                        group6 += "3:";
                    }
                    if (group6Item4.getVisibility() == View.VISIBLE && group6Item4.isChecked()) {
                        group6 += "4:";
                    }
                    if (group6Item5.getVisibility() == View.VISIBLE && group6Item5.isChecked()) {
                        group6 += "5:";
                    }
                    if (group6Item6.getVisibility() == View.VISIBLE && group6Item6.isChecked()) {
                        group6 += "6:";
                    }
                    if (!group6.isEmpty()) {
                        indicate = true;
                        group6 = group6.trim().substring(0, group6.trim().length() - 1);
                    }
                    answerinput = group1 + group2 + group3 + group4 + group5 + group6;
                    answerinput = answerinput.trim();
                    // Without this, an empty grid would be saved as ",,,,," rather than as an
                    // empty answer.
                    if (!indicate)
                        answerinput = "";

                    QuizSession.getInstance().getQuestionList().get(mPosition).setUserSelectedOption(answerinput);
                    QuizSession.getInstance().getQuestionList().get(mPosition).setSkip(false);
                    QuizSession.getInstance().getQuestionList().get(mPosition).setSubmit(true);
                    // The history is written only while it is empty, so unlike the other answer
                    // paths a later change here does not append to it.
                    if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder()))
                        QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(answerinput);

                    // The redraw rebuilds the answering page from the new selection, which
                    // switches the button to "Change Columns" and shows the answer summary.
                    handler.post(new Runnable() {

                        public void run() {
                            loadQuestion(mPosition, true, nextButton);
                        }
                    });
                    popUp.dismiss();
                }
            });
        }

        /**
         * Hides right columns i+1 to 6 in all six rows, with their headers. columnHeader1 to 4
         * head columns 2 to 5, and columnHeader5 heads column 6. Every case from 1 to 5 falls
         * through to hiding columnHeader5. Example: i = 3 hides items 4 to 6 in every row, plus
         * columnHeader3, columnHeader4 and columnHeader5. Any other i returns before the final
         * line and hides nothing.
         */
        private void hideOptionsBeyond(int i) {
            switch (i) {
                case 1: {
                    group1Item2.setVisibility(GONE);
                    group1Item3.setVisibility(GONE);
                    group1Item4.setVisibility(GONE);
                    group1Item5.setVisibility(GONE);
                    group1Item6.setVisibility(GONE);
                    group2Item2.setVisibility(GONE);
                    group2Item3.setVisibility(GONE);
                    group2Item4.setVisibility(GONE);
                    group2Item5.setVisibility(GONE);
                    group2Item6.setVisibility(GONE);
                    group3Item2.setVisibility(GONE);
                    group3Item3.setVisibility(GONE);
                    group3Item4.setVisibility(GONE);
                    group3Item5.setVisibility(GONE);
                    group3Item6.setVisibility(GONE);
                    group4Item2.setVisibility(GONE);
                    group4Item3.setVisibility(GONE);
                    group4Item4.setVisibility(GONE);
                    group4Item5.setVisibility(GONE);
                    group4Item6.setVisibility(GONE);
                    group5Item2.setVisibility(GONE);
                    group5Item3.setVisibility(GONE);
                    group5Item4.setVisibility(GONE);
                    group5Item5.setVisibility(GONE);
                    group5Item6.setVisibility(GONE);
                    group6Item2.setVisibility(GONE);
                    group6Item3.setVisibility(GONE);
                    group6Item4.setVisibility(GONE);
                    group6Item5.setVisibility(GONE);
                    group6Item6.setVisibility(GONE);
                    columnHeader1.setVisibility(GONE);
                    columnHeader2.setVisibility(GONE);
                    columnHeader3.setVisibility(GONE);
                    columnHeader4.setVisibility(GONE);
                    break;
                }
                case 2: {
                    group1Item3.setVisibility(GONE);
                    group1Item4.setVisibility(GONE);
                    group1Item5.setVisibility(GONE);
                    group1Item6.setVisibility(GONE);
                    group2Item3.setVisibility(GONE);
                    group2Item4.setVisibility(GONE);
                    group2Item5.setVisibility(GONE);
                    group2Item6.setVisibility(GONE);
                    group3Item3.setVisibility(GONE);
                    group3Item4.setVisibility(GONE);
                    group3Item5.setVisibility(GONE);
                    group3Item6.setVisibility(GONE);
                    group4Item3.setVisibility(GONE);
                    group4Item4.setVisibility(GONE);
                    group4Item5.setVisibility(GONE);
                    group4Item6.setVisibility(GONE);
                    group5Item3.setVisibility(GONE);
                    group5Item4.setVisibility(GONE);
                    group5Item5.setVisibility(GONE);
                    group5Item6.setVisibility(GONE);
                    group6Item3.setVisibility(GONE);
                    group6Item4.setVisibility(GONE);
                    group6Item5.setVisibility(GONE);
                    group6Item6.setVisibility(GONE);
                    columnHeader2.setVisibility(GONE);
                    columnHeader3.setVisibility(GONE);
                    columnHeader4.setVisibility(GONE);
                    break;
                }
                case 3: {
                    group1Item4.setVisibility(GONE);
                    group1Item5.setVisibility(GONE);
                    group1Item6.setVisibility(GONE);
                    group2Item4.setVisibility(GONE);
                    group2Item5.setVisibility(GONE);
                    group2Item6.setVisibility(GONE);
                    group3Item4.setVisibility(GONE);
                    group3Item5.setVisibility(GONE);
                    group3Item6.setVisibility(GONE);
                    group4Item4.setVisibility(GONE);
                    group4Item5.setVisibility(GONE);
                    group4Item6.setVisibility(GONE);
                    group5Item4.setVisibility(GONE);
                    group5Item5.setVisibility(GONE);
                    group5Item6.setVisibility(GONE);
                    group6Item4.setVisibility(GONE);
                    group6Item5.setVisibility(GONE);
                    group6Item6.setVisibility(GONE);
                    columnHeader3.setVisibility(GONE);
                    columnHeader4.setVisibility(GONE);
                    break;
                }
                case 4: {
                    group1Item5.setVisibility(GONE);
                    group1Item6.setVisibility(GONE);
                    group2Item5.setVisibility(GONE);
                    group2Item6.setVisibility(GONE);
                    group3Item5.setVisibility(GONE);
                    group3Item6.setVisibility(GONE);
                    group4Item5.setVisibility(GONE);
                    group4Item6.setVisibility(GONE);
                    group5Item5.setVisibility(GONE);
                    group5Item6.setVisibility(GONE);
                    group6Item5.setVisibility(GONE);
                    group6Item6.setVisibility(GONE);
                    columnHeader4.setVisibility(GONE);
                    break;
                }
                // With five right columns only column 6 goes. Its header is hidden by the shared
                // line after the switch.
                case 5: {
                    group1Item6.setVisibility(GONE);
                    group2Item6.setVisibility(GONE);
                    group3Item6.setVisibility(GONE);
                    group4Item6.setVisibility(GONE);
                    group5Item6.setVisibility(GONE);
                    group6Item6.setVisibility(GONE);
                    break;
                }
                default:
                    return;
            }
            columnHeader5.setVisibility(GONE);

        }

        /**
         * Opens the drag-to-reorder popup for an order question. tokenvalue is the button value
         * from orderOptionsHtml: the option numbers on a first visit, or the saved order
         * afterwards. It is split on commas into items, and each drag step swaps entries so that
         * items follows the grid. OK saves items as the new order, appends it to the history and
         * redraws the page.
         */
        @JavascriptInterface
        public void showOrderOption(String tokenvalue) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.test_reorder_screen, null);
            final PopupWindow popUp = new PopupWindow(customView, (int) getResources().getDimension(Dimen.custom_login_box_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            // trim drops the trailing space that orderOptionsHtml adds to the first-visit button
            // value. Each token is also trimmed when it is added to items.
            String[] token = tokenvalue.trim().split(",");

            final DynamicGridView gridView = (DynamicGridView) customView.findViewById(ViewIds.reorder_grid);
            gridView.setWobbleInEditMode(false);
            popUp.setBackgroundDrawable(new ColorDrawable());
            popUp.setOutsideTouchable(true);

            TextView tvhandle = (TextView) customView.findViewById(ViewIds.tvhandle);
            AppUtils.applyTextStyle(context, tvhandle, "\u0133",
                    getResources().getColor(ColorResources.test_order_handle_color), Typeface.NORMAL, -1);
            Button btnCancel = (Button) customView.findViewById(ViewIds.btnCancel);
            Button btnOk = (Button) customView.findViewById(ViewIds.btnOk);
            final ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < token.length; i++) {
                items.add(token[i].trim());
            }

            // The adapter is built over items, and the drag listener below calls
            // notifyDataSetChanged after each swap so the grid shows the updated order.
            final TestReorderGridAdapter adapter = new TestReorderGridAdapter(context, items, 1);
            gridView.setAdapter(adapter);
            // Edit mode is entered at once, from position 0, so items can be dragged without a
            // long press first.
            gridView.startEditMode(0);
            popUp.showAtLocation(nextButton, Gravity.CENTER, 0, 0);

            // implement touch listener of customview element

            tvhandle.setOnTouchListener(new View.OnTouchListener() {
                private int dx = 0;
                private int dy = 0;
                private int xp = 0;
                private int yp = 0;
                int left = -120;
                int top = 100;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            dx = (int) event.getX();
                            dy = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            xp = (int) event.getRawX();
                            yp = (int) event.getRawY();
                            left = xp - dx;
                            top = yp - dy;
                            popUp.update(left - customView.getMeasuredWidth(), top, -1, -1, true);
                            break;
                    }
                    return true;
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popUp.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {

                // Joins items with commas and no trailing comma. Example: items [4, 1, 2] gives
                // "4,1,2". Unlike the match popup, the new order is always appended to an existing
                // history, so two saves give something like "1,2,4,4,1,2".
                @Override
                public void onClick(View v) {
                    String options = "";
                    for (int i = 0; i < items.size(); i++) {
                        if (i == items.size() - 1)
                            options = options + items.get(i);
                        else
                            options = options + items.get(i) + ",";
                    }
                    QuizSession.getInstance().getQuestionList().get(mPosition).setUserSelectedOption(options.trim());
                    QuizSession.getInstance().getQuestionList().get(mPosition).setSkip(false);
                    QuizSession.getInstance().getQuestionList().get(mPosition).setSubmit(true);

                    if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder()))
                        QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(options);
                    else {
                        options = QuizSession.getInstance().getQuestionList().get(mPosition).getUserAnswerOptionOrder()
                                + "," + options;
                        QuizSession.getInstance().getQuestionList().get(mPosition).setUserAnswerOptionOrder(options);
                    }
                    handler.post(new Runnable() {

                        public void run() {
                            loadQuestion(mPosition, true, nextButton);
                        }
                    });
                    popUp.dismiss();

                }
            });

            // Each reported step swaps two neighbours or positions in items. Dragging the last of
            // [1, 2, 4] to the front can arrive as 2→1 then 1→0, giving [1, 4, 2] and then [4, 1,
            // 2].
            gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int oldPosition) {
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {
                    Collections.swap(items, oldPosition, newPosition);
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * WebViewClient set once in setProperties. The progress dialog comes up when this client is
     * created and is dismissed each time a page finishes loading.
     */
    public class PageClient extends WebViewClient {

        public PageClient() {
            // Runs at view construction, before any question is rendered. The dialog stays up
            // until the first page finishes loading.
            AppUtils.showProgressDialog("", context);
        }

        /**
         * Every navigation is loaded inside this same view and reported as handled, so links in
         * question content do not open another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppUtils.dismissProgressDialog();

        }

    }

    /**
     * Builds the question page off the UI thread, saves it as a file and loads it. The file name
     * comes from the current question's code. useHeading picks the answering page (true) or the
     * review page (false). tabletLayout is set when AppUtils.isMobileDevice reports false. The
     * question is looked up through mPosition each time it is needed rather than captured, so the
     * page follows the latest position.
     */
    private class RenderTask extends AsyncTask<Void, Void, String> {
        boolean useHeading;
        boolean tabletLayout;


        public RenderTask(boolean useHeading) {
            this.useHeading = useHeading;
            if (!AppUtils.isMobileDevice(context))
                tabletLayout = true;
        }

        @Override
        protected String doInBackground(Void... params) {
            // A task cancelled before it starts returns "" and writes nothing.
            if (!isCancelled()) {
                String output;
                if (useHeading) {
                    // The builders call getResources and the preference lookup from this
                    // background thread, and read the QuestionDetail while bridge calls may be
                    // updating it.
                    output = buildQuestionPage(QuizSession.getInstance().getQuestionList().get(mPosition), tabletLayout);
                } else {
                    output = buildQuestionPageCompact(QuizSession.getInstance().getQuestionList().get(mPosition), tabletLayout);
                }
                // Writes the page as "<question code>.html". onPostExecute loads it from disk
                // rather than from the returned string, so this write must finish, and the path
                // built there must name the same file.
                AppUtils.writeTestFile(context, output, QuizSession.getInstance().getQuestionList().get(mPosition).getQuestionCode() + ".html");
                return output;
            } else
                return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                // The URL is the external files directory, then a TEST folder, then the question
                // code plus .html. It has to match the file written by AppUtils.writeTestFile in
                // doInBackground, or the view loads nothing.
                loadUrl("file:///" + context.getExternalFilesDir(null) + File.separator + "TEST" + File.separator + QuizSession.getInstance().getQuestionList().get(mPosition).getQuestionCode() + ".html");
                // Only on the answering page on phones: an unanswered question disables the next
                // button at half alpha. An answered one leaves the button as the bridge last set
                // it, so the student has to answer before moving on.
                if (useHeading) {
                    if (AppUtils.isMobileDevice(context) && AppUtils.isMobileDevice(context)) {
                        if (TextUtils.isEmpty(QuizSession.getInstance().getQuestionList().get(mPosition).getUserSelectedOption())) {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }
                    }
                }
            }
        }
    }
}
