/*
 * Static helpers used across the app for dialogs, toasts, view styling, downloads and file copies,
 * zip extraction, content-URI resolution, date arithmetic, device details and user and product
 * settings kept in preferences. Most methods stand alone, but some share static state. alertDialog
 * is reused by the confirm, OK and yes/no dialogs. progressDialog and mProgresDetailMsg tie
 * showProgressDialog, updateProgressMessage and dismissProgressDialog together, and mStatDialog
 * holds the single stat dialog. Web content goes through buildHtmlPage, which adds
 * buildFontFaceCss and buildMathJaxScript only when the body needs them. Many preference keys
 * embed the user code and product code, so getUserCode and getProductCode feed most of the other
 * getters.
 */
package lorritra.lorritra;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.main.ArrayRes;
import app.main.BoolRes;
import app.main.ColorResources;
import app.main.Dimens;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;
import androidx.core.content.ContextCompat;
import lorritra.callback.AlertCallback;
import lorritra.callback.ConfirmCallback;
import lorritra.popup.PopupHelper;
import lorritra.popup.PopupListener;
import net.lingala.zip4j.model.FileHeader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Holds the stat dialog that is currently open. showStatDialog builds a dialog only while this
     * is null, and the dismiss listener sets it back to null so the next call builds a new one.
     */
    private static Dialog mStatDialog = null;

    /**
     * Shared SecureRandom that randomString draws each character index from.
     */
    static SecureRandom random = new SecureRandom();
    /**
     * Message view inside the current progress dialog. showProgressDialog sets it,
     * updateProgressMessage writes to it and dismissProgressDialog clears it.
     */
    private static TextView mProgresDetailMsg;
    /**
     * The confirm, OK and yes/no dialogs all store themselves here. Each one dismisses whatever
     * this holds before showing itself, so at most one of them is on screen through these methods.
     */
    public static Dialog alertDialog;
    /**
     * The current progress dialog. While it is non-null, showProgressDialog does nothing, so
     * dismissProgressDialog must run before another can be shown.
     */
    public static Dialog progressDialog;

    /**
     * Width in raw pixels, not density-independent units, taken from the resources' display
     * metrics.
     */
    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns 0 for null or empty input and for anything Integer.parseInt rejects, such as "12a"
     * or a value beyond int range, so a caller cannot tell a real 0 from a failure.
     */
    public static  int parseIntSafe(String param){
        int result=0;
        try{
            if(!TextUtils.isEmpty(param)){
                result=Integer.parseInt(param);
            }
        }
        catch (Exception exx){
        }
        return  result;
    }

    /**
     * Shows a top-anchored dialog and dims underlineLayout by adding a solid overlay drawable
     * sized to the layout's current width and height. When a dialog is already held, that dialog
     * is returned untouched and is not shown again. The overlay is sized at call time, so a layout
     * that has not been measured yet reports 0 by 0 and the dim covers nothing.
     */
    public static Dialog showStatDialog(Context context, int layout,final ViewGroup underlineLayout){
        if(mStatDialog==null){
            mStatDialog=new Dialog(context, R.style.MyCustomTheme);
            Drawable colorDrawable = new ColorDrawable(context.getResources().getColor(ColorResources.dim_container_color));
            colorDrawable.setBounds(0, 0, underlineLayout.getWidth(), underlineLayout.getHeight());
            colorDrawable.setAlpha(255);
            underlineLayout.getOverlay().add(colorDrawable);
            mStatDialog.setContentView(layout);
            mStatDialog.setCanceledOnTouchOutside(true);
            Window window = mStatDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            // Moves the dialog down from the top edge by a dimension resource, which getDimension
            // converts to pixels.
            wlp.y=(int)context.getResources().getDimension(Dimens.stat_dialog_y_value);
            // Clears the window's own dim flag, since the overlay added above already darkens
            // underlineLayout.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            mStatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Removing the overlay here undoes the dim on every dismissal, including a
                    // touch outside, which setCanceledOnTouchOutside allows.
                    underlineLayout.getOverlay().clear();
                    if(mStatDialog != null){
                        // Resetting the field lets the next showStatDialog build a fresh dialog
                        // instead of returning this dismissed one.
                        mStatDialog = null;
                    }
                }
            });
            if(!mStatDialog.isShowing())
                mStatDialog.show();
        }
        return mStatDialog;
    }



    /**
     * Oval filled with color and outlined in strokeColor at strokeWidthInPixels. Here the stroke
     * color comes before the width, the reverse of createRoundedDrawable.
     */
    public static GradientDrawable createOvalDrawable(int color, int strokeColor, int strokeWidthInPixels) {
        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.OVAL);
        shape.setStroke(strokeWidthInPixels, strokeColor);
        return shape;
    }

    /**
     * radii takes eight values, an x and a y radius for each corner in the order top-left,
     * top-right, bottom-right, bottom-left. Here the stroke width comes before the stroke color,
     * the reverse of createOvalDrawable.
     */
    public static  GradientDrawable createRoundedDrawable(int color,float[] radii,int strokeWidthInPixels,int strokeColor){
        GradientDrawable shape =  new GradientDrawable();
        shape.setColor(color);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(radii);
        shape.setStroke(strokeWidthInPixels, strokeColor);
        return shape;
    }


    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. For 3725, the
     * remainder 3725 % 3600 = 125 gives 5 seconds and 2 minutes, and 3725 / 3600 gives 1 hour, so
     * the result is "01:02:05". Hours do not wrap at 24, so 90000 seconds prints "25:00:00".
     */
    public static String formatSeconds(int seconds) {
        int second =  seconds % 3600 % 60;
        int minuts=  (int) Math.floor((seconds % 3600) / 60 ) ;
        int hour = (int) Math.floor(seconds / 3600);
        String hour_str = (hour < 10) ? ("0" + String.valueOf(hour)) : String.valueOf(hour);
        String minuts_str = (minuts < 10) ? ("0" + String.valueOf(minuts)) : String.valueOf(minuts);
        String second_str = (second < 10) ? ("0" + String.valueOf(second)) : String.valueOf(second);
        return  hour_str + ":" + minuts_str + ":" + second_str;
    }

    /**
     * Turns a content or file URI into a filesystem path. Document URIs go to getPath, other
     * content URIs are queried for the media DATA column, and file URIs give their own path. Any
     * other scheme, a failed query or an empty cursor gives null.
     */
    public static String getFilePathFromUri(Context context, Uri contentUri) throws URISyntaxException

    {

        //  check here to KITKAT or new version

        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String filePath = null;

        // DocumentsContract exists from API 19, so the document check runs only on that level and
        // above.
        if (currentapiVersion >= 19 && DocumentsContract.isDocumentUri(context.getApplicationContext(), contentUri) ) {

            return getPath(context, contentUri);

        }

        else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // Only the DATA column is requested. A provider without that column makes
            // getColumnIndexOrThrow throw, and the catch turns that into a null result.
            String[] filePathColumn = { MediaStore.Images.Media.DATA};
            Cursor cursor  = null;
            try {
                cursor = context.getContentResolver().query(contentUri,  filePathColumn, null, null, null);
                int column_index      = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor whether the lookup found a row, found
                // none or threw.
                if (cursor != null) cursor.close();
            }
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            // Return the path
            filePath = contentUri.getPath();
        }
        return filePath;
    }


    /**
     * Reads an asset as UTF-8 text, line by line. readLine drops line terminators, so lines are
     * joined with nothing between them: "a\nb" comes back as "ab". On an IOException, whatever was
     * read so far, possibly nothing, is returned.
     */
    public static String readAssetAsString(Context context,String fileName){
        StringBuilder buf=new StringBuilder();
        InputStream json=null;
        try {
            json = context.getAssets().open(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));

            String str;

            while ((str=in.readLine()) != null) {
                buf.append(str);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Fetches url and writes the response body to fileName inside destinationPath, replacing any
     * file of that name. Returns "fail" when any exception is thrown. Otherwise it returns
     * destinationPath with fileName appended directly, with no separator added between them.
     */
    public static String downloadFile(String url,String fileName,String destinationPath) {
        File templateFile;
        FileOutputStream fos =null;
        InputStream is =null;
        try {
            URL myUrl = new URL(url);
            // The cast needs an http or https URL. Any other scheme throws ClassCastException,
            // which the catch reports as "fail".
            HttpURLConnection conn = (HttpURLConnection) myUrl.openConnection();
            conn.connect();
            // ensureDirectory creates the destination folder tree when it is missing. The download
            // is written only when the folder exists or was made.
            if(ensureDirectory(destinationPath)){
                templateFile = new File(new File(destinationPath), fileName);
                if (templateFile.exists()) {
                    templateFile.delete();
                }
                templateFile.createNewFile();
                fos = new FileOutputStream(templateFile);

                // Download the file
                is = new BufferedInputStream(conn.getInputStream(), 8192);
                // Input is buffered in 8 KB blocks and copied 1 KB at a time. read returns -1 only
                // at the end of the stream, and only len bytes are written on each pass, so a
                // short final read writes no leftover bytes from the buffer.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "fail";
        } finally {
            // Flushing and closing in finally completes the file on disk whether the copy finished
            // or threw. A failure while closing is only printed and does not change the result.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return destinationPath + fileName;
    }

    /**
     * Follows the same download flow as downloadFile but can send a bearer token, and reports
     * success differently. The joined path is returned only after the copy completes. "fail" is
     * returned both for exceptions and for a destination folder that cannot be made.
     */
    public static String downloadFileWithAuth(String url,String fileName,String destinationPath,String token) {
        File templateFile;
        String downloadedFilePath="fail";
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL myUrl = new URL(url);
            URLConnection urlConnection = myUrl.openConnection();
            // With an empty token the request goes out with no Authorization header at all.
            if (!token.isEmpty()) {
                urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // The header must be set before connect, because a URLConnection rejects new request
            // properties once it is connected.
            urlConnection.connect();

            if(ensureDirectory(destinationPath)){
                templateFile = new File(new File(destinationPath), fileName);
                if (templateFile.exists()) {
                    templateFile.delete();
                }
                templateFile.createNewFile();
                fos = new FileOutputStream(templateFile);

                // Download the file over the authorized connection
                is = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // The streams are closed here before the path is returned. closeQuietly in finally
                // then closes them again without effect, or closes them after a failure.
                fos.flush();
                fos.close();
                is.close();
                return destinationPath + fileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(is);
        }
        return downloadedFilePath;
    }


    /**
     * Wraps an HTML fragment in a full page for a WebView, linking stylesheets bundled in assets.
     * Font faces and MathJax are added only when the body text calls for them, and jQuery is added
     * every time. The body is inserted as is, with no escaping.
     */
    public static String buildHtmlPage(String html_body,boolean is_mobile,Context context){
        StringBuilder buf=new StringBuilder();

        buf.append("<!DOCTYPE html>");
        buf.append("<html>");
        buf.append("<head>");
        buf.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
        // is_mobile picks the phone or the tablet template stylesheet. style.css is linked after
        // it, so where both set the same property with equal specificity, style.css wins.
        String css_link=is_mobile?"<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template.css\" type=\"text/css\" />":"<link rel=\"stylesheet\" href=\"file:///android_asset/mt_template_tablet.css\" type=\"text/css\" />";
        buf.append(css_link);
        buf.append("<link rel=\"stylesheet\" href=\"file:///android_asset/style.css\" type=\"text/css\" />");

        // The body is lowercased before the search, so the font-face block is added however the
        // markup capitalizes either font family name.
        if(html_body.toLowerCase().contains("akrutidevnatraj") || html_body.toLowerCase().contains("akruti_marathi")){
            buf.append("<style type=\"text/css\">\n@font-face {font-family:\"Akruti\";\nsrc: url(\"file:///android_asset/fonts/AakritiRegular.ttf\");}\n@font-face {font-family:\"Akruti_Marathi\";\nsrc: url(\"file:///android_asset/fonts/AKRUTI_L.ttf\");}\n@font-face {font-family:\"akrutidevnatraj\";src: url(\"file:///android_asset/fonts/akrutidevnatrajnormal.ttf\");}\n");
            buf.append(buildFontFaceCss());
            buf.append("\n");
            buf.append("p {\n    margin: 0 0 10px;\n}\n");
            buf.append("#questionTemplateQuestion > table > tbody > tr:first-child > td:first-child {\n" +
                    "            min-width: 30px;\n" +
                    "        }\n" +
                    "        #questionTemplateQuestion > table > tbody > tr > td:last-child {\n" +
                    "            min-width: 15px;\n" +
                    "            text-align: left !important;\n" +
                    "        }");
            buf.append("</style>");
        }

        // The MathJax delimiter comes from preferences, falling back to a string resource. MathJax
        // is loaded only when the body contains that exact delimiter, matched case-sensitively.
        String delimiter=PreferenceUtils.getString2("pref_product_delimeter", context.getResources().getString(StringResources.mathjax_default_dbdelimeter), context);
        if(html_body.contains(delimiter)){
            buf.append(buildMathJaxScript(delimiter));
        }
        // jQuery goes into every page, after any MathJax scripts.
        buf.append("<script src=\"file:///android_asset/appjs/jquery-2.2.0.min.js\"></script>");
        buf.append("</head>");
        buf.append("<body>");

        buf.append(html_body);

        buf.append("</body>");
        buf.append("</html>");
        return buf.toString();
    }


    /**
     * Hides the soft keyboard using the window token of the given view. A null view does nothing.
     */
    public static void hideKeyboard(Context context,View editText_view){
        if(editText_view!=null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText_view.getWindowToken(), 0);
        }
    }

    /**
     * Gives btn a square-cornered background whose fill and stroke colors change while it is
     * pressed. The color arguments are color resource ids, resolved through getColor. The pressed
     * entry is added first because a StateListDrawable uses the first entry whose states match,
     * and the empty state set matches every state; in the other order the pressed look would never
     * appear.
     */
    public static void setButtonBackground(Context context, View btn,int stroke_width,int pressed_color,int normal_color,int stroke_pressed_color, int stroke_normal_color){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},createRoundedDrawable(context.getResources().getColor(pressed_color),new float[] {0,0,0,0,0,0,0,0},stroke_width,context.getResources().getColor(stroke_pressed_color)));
        drawable.addState(new int[]{},createRoundedDrawable(context.getResources().getColor(normal_color),new float[] {0,0,0,0,0,0,0,0},stroke_width,context.getResources().getColor(stroke_normal_color)));
        btn.setBackgroundDrawable(drawable);
    }

    /**
     * Same as setButtonBackground, but every corner uses radius, in pixels, as both its x and y
     * radius.
     */
    public static void setRoundedButtonBackground(Context context, View btn,int stroke_width,int pressed_color,int normal_color,int stroke_pressed_color, int stroke_normal_color,int radius){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},createRoundedDrawable(context.getResources().getColor(pressed_color),new float[] {radius,radius,radius,radius,radius,radius,radius,radius},stroke_width,context.getResources().getColor(stroke_pressed_color)));
        drawable.addState(new int[]{},createRoundedDrawable(context.getResources().getColor(normal_color),new float[] {radius,radius,radius,radius,radius,radius,radius,radius},stroke_width,context.getResources().getColor(stroke_normal_color)));
        btn.setBackgroundDrawable(drawable);
    }

    /**
     * Builds two script tags. The first is a MathJax configuration that treats text between two
     * copies of delimiter, or between \( and \), as inline math. The second is the MathJax loader
     * from the assets folder. The configuration block comes before the loader so that MathJax
     * finds it while starting up.
     */
    public static String buildMathJaxScript(String delimiter){
        String mathjax_config="<script type=\"text/x-mathjax-config\">\n" +
                "            MathJax.Hub.Config({\n" +
                "        tex2jax: {inlineMath: [[\"" + delimiter + "\",\"" + delimiter + "\"],[\"\\\\(\",\"\\\\)\"]]},\n" +
                "        webFont: \"STIX-Web\",\n" +
                "                imageFont: null,\n" +
                "                MathMenu: { showRenderer: false },\n" +
                "        showMathMenu: false\n" +
                "    });\n" +
                "    </script>";
        String mathjax_script_js="<script type=\"text/javascript\" src=\"file:///android_asset/MathJax/MathJax.js?config=TeX-AMS_HTML-full\"></script>";
        return mathjax_config + mathjax_script_js;
    }

    private static String buildFontFaceCss(){
        StringBuilder buf=new StringBuilder();
        buf.append("@font-face {font-family:\"symbol\";src: url(\"file:///android_asset/fonts/symbol.ttf\");}\n");
        buf.append("@font-face {font-family:\"Renfrew\";src:url(\"file:///android_asset/fonts/RENFREWN.ttf\");}\n");
        buf.append("@font-face {font-family:\"Rupee Foradian\";src: url(\"file:///android_asset/fonts/Rupee_Foradian_0.ttf\");}");
        return buf.toString();
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @return path.
     */
    public static String getDataColumnPath(Context context, Uri uri) {
        // Unlike getFilePathFromUri, this method does not catch exceptions, so a failed query or a
        // missing column reaches the caller. The cursor is still closed in finally.
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                MediaStore.Images.Media.DATA
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, null,null, null);
            int column_index = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Returns true while the active network is connected or still connecting. Returns false when
     * there is no active network or it is in any other state.
     */
    public static boolean isNetworkConnected(Context c){
        boolean state=false;
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }switch (networkInfo.getState()) {
            case CONNECTING:
            case CONNECTED:
                state = true;break;
            case DISCONNECTING:
            case DISCONNECTED:
            case UNKNOWN:
            default:
                state = false;
        }return state;
    }

    /**
     * Loads a typeface through TypefaceCache, passing fontinfo as is, and applies it when view is
     * one of the listed text view types. Other views, such as layouts or images, are left
     * unchanged.
     */
    public static void setViewTypeface(Context context, View view, String fontinfo){
        Typeface typeface = TypefaceCache.loadTypeface(context,fontinfo);
        if(view instanceof  TextView){
            ((TextView) view).setTypeface(typeface);
        }
        else if(view instanceof EditText){
            ((EditText)view).setTypeface(typeface);
        }
        else if(view instanceof Button){
            ((Button)view).setTypeface(typeface);
        }
        else if(view instanceof CheckBox){
            ((CheckBox)view).setTypeface(typeface);
        }
    }


    /**
     * Sets the font, text, text color and background color of a TextView in one call, and ignores
     * any other kind of view. The font is always the same fixed asset path, and cursor_color
     * becomes the view's background color.
     */
    public static void applyTextStyle(Context context, View view, String text, int text_color, int cursor_color,  float textsize){
        Typeface typeface = TypefaceCache.loadTypeface(context,"fonts/Robo.ttf");
        if(view instanceof  TextView){
            TextView v = ((TextView)view);
            // -1 leaves the text size unchanged
            if(textsize!=-1.0F){
                // The size is cast to int, which drops any fraction (14.7 becomes 14). setTextSize
                // without a unit uses scaled pixels.
                v.setTextSize((int)textsize);
            }
            v.setTypeface(typeface);
            v.setText(text);
            v.setTextColor(text_color);
            v.setBackgroundColor(cursor_color);
        }
    }

    /**
     * context must be an Activity, as it is cast. title is shown as the header, header as the
     * positive button text, and message as the message. theme 0 adds a close button, 1 a cancel
     * button, and other values neither.
     */
    public static void showCustomPopup(final Context context, final View root_layout, String title,String header, String message, boolean cancelable,boolean show_close_button ,int theme,final PopupListener l, boolean acknowledgment_yes){
        // Clears popups that PopupHelper is already showing so the new one does not stack on top
        // of them.
        PopupHelper.clearPopups(context);
        PopupHelper.PopupBuilder builder = new PopupHelper.PopupBuilder((Activity)context);
        builder.setTheme(0);
        builder.setTitle("");
        builder.setListener(l);
        if(theme==0){
            builder.showCloseButton();
        }
        else if(theme==1) {
            builder.showCancelButton();
        }
        builder.setView(root_layout);
        builder.setHeader(title);
        builder.setMessage(message);
        builder.setButtonsVisible(true,false);
        builder.setPositiveText(header);
        builder.setCancelable(true, true);
        builder.show();
    }

    /**
     * Styles the first TextView in each row of root_layout. The row at unhighlight_position gets
     * the bold font when bold_end_text is set. Every other row gets the regular font plus a small
     * or medium text size, chosen by device type and applied in raw pixels from dimension
     * resources.
     */
    @SuppressLint("NewApi")
    public static void applyFontsToGroup(Context context,ViewGroup root_layout, boolean bold_end_text, int unhighlight_position){
        int rowCount = root_layout.getChildCount();
        for(int i=0;i<rowCount;i++){
            // Every direct child of root_layout is cast to ViewGroup, so a child of any other type
            // throws ClassCastException.
            ViewGroup row = (ViewGroup)root_layout.getChildAt(i);
            int rowChildCount = row.getChildCount();
            for(int j=0;j<rowChildCount;j++){
                View v = row.getChildAt(j);
                if(v instanceof TextView){
                    // The bold row keeps its current text size; only the rows with the regular
                    // font are resized.
                    if(i==unhighlight_position && bold_end_text){
                        setViewTypeface(context,v,context.getResources().getString(StringResources.opensans_bold_3));
                    }
                    else {
                        setViewTypeface(context,v, context.getResources().getString(StringResources.opensans_regular_2));
                        if(isMobileDevice(context)){
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(Dimens.text_appearence_small));
                        }
                        else {
                            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(Dimens.text_appearence_medium));
                        }
                    }
                    // Stops after the first TextView in a row, so any later text views in that row
                    // keep their styling.
                    break;
                }
            }
        }
    }

    /**
     * The setTextAppearance that takes only a resource id exists from API 23 (M). Older devices
     * need the deprecated form that also takes a context.
     */
    public static void setTextAppearanceCompat(Context context, TextView textview, int res_id){
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            textview.setTextAppearance(context,res_id);
        }
        else{
            textview.setTextAppearance(res_id);
        }
    }

    /**
     * Shows a toast with the app's own layout and font. position is a Gravity value, and the toast
     * is offset 50 pixels on the y axis from that position. duration goes straight to Toast, so it
     * takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String message, int duration, int position){
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toast_view = li.inflate(R.layout.toast, null);
        TextView text = (TextView) toast_view.findViewById(ViewIds.text);
        setViewTypeface(context,text,context.getResources().getString(StringResources.opensans_regular_2));
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setGravity(position, 0, 50);
        toast.setView(toast_view);
        toast.show();
    }

    /**
     * Sends an analytics event through the CleverTap SDK when marketing analytics is enabled for
     * the current user and product and the device is online. The caller's data map is changed in
     * place: device id, user name, email, device type, app name and app id are added before the
     * push. Both enable flags default to true when unset, and their keys embed the user and
     * product codes. Missing SDK metadata or permissions are swallowed, and the stack trace is
     * printed only in debug builds.
     */
    public static void pushAnalyticsEvent(Context context, HashMap<String,Object> data, String event_title){
        boolean enable_clevertap=PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_marketing_analytics_enabled", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), true, context);
        boolean enable_appsflyer=PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_marketing_analytics_appsflyer_enabled", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), true, context);

        if(enable_clevertap && AppUtils.isNetworkConnected(context)) {
            try{
                data.put("UniqueID", getAndroidId(context));
                // With no stored names this becomes a single space, because both getters default
                // to "".
                data.put("UserName",AppUtils.getUserFirstName(context)+" "+AppUtils.getUserLastName(context));
                data.put("UserEmail",AppUtils.getUserEmail(context));
                data.put("DeviceType","ANDROID");
                data.put("AppName", context.getResources().getString(StringResources.custom_app_name));
                data.put("AppId", context.getResources().getString(StringResources.app_id));
                com.clevertap.android.sdk.CleverTapAPI cleverTap = com.clevertap.android.sdk.CleverTapAPI.getInstance(context);
                // In debug builds the SDK debug level is set before the push.
                if(context.getResources().getBoolean(BoolRes.is_debug_enabled)) {
                    com.clevertap.android.sdk.CleverTapAPI.setDebugLevel(1277182231);
                }
                cleverTap.enableDeviceNetworkInfoReporting(true);
                cleverTap.event.push(event_title, data);
            }
            catch(com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException exx){
                if(context.getResources().getBoolean(BoolRes.is_debug_enabled)) {
                    exx.printStackTrace();
                }
            }
            catch (com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied exx){
                if(context.getResources().getBoolean(BoolRes.is_debug_enabled)) {
                    exx.printStackTrace();
                }
            }
        }
    }

    /**
     * When the is_copy_paste_enabled resource is false, blocks text selection and the copy and
     * paste menus on editText. When it is true, nothing is changed.
     */
    public static void disableCopyPaste(EditText editText,Context ctx){
        if(!ctx.getResources().getBoolean(BoolRes.is_copy_paste_enabled)){
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                // Returning false from onCreateActionMode cancels the selection action mode, so
                // the cut, copy and paste toolbar does not open.
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
                public void onDestroyActionMode(ActionMode mode) {

                }
            });

            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so it cannot start a text selection.
                    return true;
                }
            });
            editText.setLongClickable(false);
        }
    }

    /**
     * Animates bar from its current progress to the percentage `to` over 750 ms, slowing toward
     * the end. The maximum becomes 10000 and the target is scaled by 100, so a target of 45
     * animates to 4500, which gives a hundred steps per percent. The label is hidden while the
     * animation runs and then shows value followed by "%", or "NA" when value is -1.
     */
    public static void animateProgress(final ProgressBar bar,int to,final TextView v,final int value){

        bar.setMax(10000);
        // Progress keeps its raw number when the maximum changes. A bar that showed 45 of 100 now
        // starts from 45 of 10000, which is close to empty.
        int from=bar.getProgress();
        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", from, to * 100);
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
            // The text is set while the label is hidden so it is already in place; onAnimationEnd
            // sets the same text again when it shows the label.
            v.setText(value == -1 ? "NA" : value + "%"); //Display the calculated value
        }
        animation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Android also calls onAnimationEnd after a cancel, so the label appears even if
                // the animation is cancelled.
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    v.setText(value == -1 ? "NA" : value + "%"); //Display the calculated value
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animation.setDuration(750);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Same progress animation as animateProgress, but the label shows value as a Float and has no
     * "NA" case. 72.5f shows as "72.5%", and a whole number such as 80f shows as "80.0%".
     */
    public static void animateProgressFloat(final ProgressBar bar,int to,final TextView v,final Float value){

        bar.setMax(10000);
        int from=bar.getProgress();
        ObjectAnimator animation = ObjectAnimator.ofInt(bar, "progress", from, to * 100);
        if (v != null) {
            v.setVisibility(View.INVISIBLE);
            v.setText(value + "%");
        }
        animation.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                    v.setText(String.valueOf(value) + "%");
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animation.setDuration(750);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Shows a non-cancelable AlertDialog with a title, a message, and yes and no buttons whose
     * labels are passed in as strings. Any dialog held in alertDialog is dismissed first and
     * replaced. Each button dismisses the dialog and passes result to callback's onConfirm or
     * onCancel. With a null callback the buttons still close the dialog, because AlertDialog
     * buttons dismiss it by default.
     */
    public static void showConfirmDialog(final Object result,Context mContext, String title, String msg, String yes, String no, final ConfirmCallback callback) {

        if(alertDialog != null){
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title)
                .setMessage(msg);

        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    alertDialog.dismiss();
                    callback.onConfirm(result);
                }
            }
        });
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    alertDialog.dismiss();
                    callback.onCancel(result);
                }
            }
        });
        alertDialog = builder.create();
        // Because the dialog is not cancelable, back presses and outside touches do not close it;
        // the user has to press one of its buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Single-button variant of showConfirmDialog. The OK label comes from a string resource, and
     * pressing it calls callback.onAlertResult with result.
     */
    public static void showOkDialog(final Object result,Context mContext, String title, String msg,final AlertCallback callback) {

        if(alertDialog!=null){
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title)
                .setMessage(msg);

        builder.setPositiveButton(mContext.getResources().getString(StringResources.btn_key_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    alertDialog.dismiss();
                    callback.onAlertResult(result);
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Yes/no variant of showConfirmDialog whose button labels come from StringResources instead of
     * arguments.
     */
    public static void showYesNoDialog(final Object result,Context mContext, String title, String msg,final ConfirmCallback callback) {

        if(alertDialog!=null){
            if(alertDialog.isShowing()){
                alertDialog.dismiss();
            }
            alertDialog =null;
        }
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title)
                .setMessage(msg);

        builder.setPositiveButton(StringResources.yes_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    alertDialog.dismiss();
                    callback.onConfirm(result);
                }
            }
        });
        builder.setNegativeButton(StringResources.no_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback != null){
                    alertDialog.dismiss();
                    callback.onCancel(result);
                }
            }
        });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Chooses the folder where the app keeps its content and saves it under
     * pref_key_sdcard_location. The first candidate, in list order, that already contains the
     * app's root folder replaces the saved value. If no candidate matches, the saved value is
     * kept, and when nothing is saved the app's external files directory is used.
     */
    public static void resolveStorageLocation(ArrayList<String> possible_storage_locations , Context context) {
        String storage_location = PreferenceUtils.getString2("pref_key_sdcard_location", "", context);
        String default_storage_location =context.getExternalFilesDir(null).getAbsolutePath();
        if(storage_location.isEmpty()){
            storage_location = default_storage_location;
        }
        for(String storage: possible_storage_locations){
            // Each candidate is trimmed and joined with the root folder name from resources. For
            // the candidate " /mnt/card " and root folder name X, the path checked is
            // "/mnt/card/X".
            String folder_path=storage.trim() + File.separator + context.getString(StringResources.root_folder_name);
            File mediaStorageDir = new File(folder_path);
            if (mediaStorageDir.exists()) {
                storage_location=folder_path;
                break;
            }
        }
        if(context.getResources().getBoolean(BoolRes.is_debug_enabled)){
            Log.d("SAN",storage_location);
        }
        // The result is written back on every call, so a fallback chosen here becomes the saved
        // value the next call starts from.
        PreferenceUtils.putString2("pref_key_sdcard_location", storage_location, context);
    }

    /**
     * Decides phone versus tablet by creating a WebView and checking whether its user agent
     * contains "Mobile". The WebView has to be created on the main thread. Any exception during
     * the check makes this return true, so a failure counts as a phone.
     */
    public static boolean isMobileDevice(Context context){
        try {
            WebView web = new WebView(context);
            String ua = web.getSettings().getUserAgentString();
            if (ua.contains("Mobile")) return true;
            else return false;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Writes data to a file named filename in a TEST folder under the app's external files
     * directory, replacing any earlier file. Returns false only when an exception is thrown.
     */
    public static boolean writeTestFile(Context context,String data,String filename){
        boolean result = true;
        BufferedWriter bufferedWriter = null;
        StringBuilder buf=new StringBuilder();
        buf.append(context.getExternalFilesDir(null));
        buf.append(File.separator);
        buf.append("TEST");
        buf.append(File.separator);
        buf.append(filename);
        String log_path =buf.toString();
        try {
            // ensureDirectory receives the full file path, so it makes every folder down to one
            // with the file's own name. The exists and delete steps below then remove that empty
            // folder, or an older file, so that createNewFile can put the file in its place.
            if(ensureDirectory(log_path)){
                File currentNoDir = new File(log_path);
                if (currentNoDir.exists()) {
                    currentNoDir.delete();
                }
                currentNoDir.createNewFile();
                // The writer opens in append mode, but the file was just created empty, so it ends
                // up holding only data.
                bufferedWriter=new BufferedWriter(new FileWriter(currentNoDir, true));
                bufferedWriter.append(data);
                bufferedWriter.close();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes bitmap as a PNG at file_path unless a file is already there; in that case nothing is
     * written and true is returned. Returns false when opening or compressing throws, or when
     * closing the stream fails.
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap,String file_path)
    {
        boolean exists=true;
        File file = new File(file_path);
        if(file.exists()){
            return exists;
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file_path);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                exists=false;
                e.printStackTrace();
            }
        }
        return exists;
    }

    /**
     * Retrieves a frame of the video at the given path.
     *
     * @param path path of the video
     * @return the frame of the video
     */
    public static Bitmap extractVideoFrame(String path) throws Throwable {
        // Any failure is rethrown as a plain Throwable whose message includes the original
        // message. The retriever is released in finally either way. getFrameAtTime with no
        // argument returns a representative frame that the platform picks.
        Bitmap thumb = null;
        MediaMetadataRetriever retriever = null;

        try {
            retriever = new MediaMetadataRetriever();
            // Both branches read the same path; the overload that takes a header map, passed empty
            // here, exists from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            thumb = retriever.getFrameAtTime();

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + ex.getMessage());

        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return thumb;
    }

    /**
     * This and the next two helpers match the URI authority against a system document provider,
     * which lets getPath pick the right lookup for each provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Deletes a file, or a directory tree depth first, because a directory can be deleted only
     * once it is empty. For a directory, the result says only whether the directory itself was
     * removed, so a child that could not be deleted shows up here as false. For a file, the result
     * says whether it was deleted, and a missing path gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                deleteRecursively(new File(file, children[i]));
            }
            return file.delete(); // The directory is empty now and can be deleted.
        } else {
            if(file.exists()) {
                if (file.delete()) {
                    Log.d("SAN", "file Deleted :" + file.getAbsolutePath());
                    return true;
                }
                else{
                    Log.d("SAN", "file note Deleted :" + file.getAbsolutePath());
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Extracts zip_file into folder with zip4j, replacing whatever folder held before. Entries are
     * checked to stay inside folder before anything is deleted, so a rejected archive leaves the
     * old contents in place. The zip file is deleted afterwards whether extraction succeeded or
     * failed, and false is returned on failure.
     */
    public static boolean unzipFile(File zip_file,String folder) {
        File temp_zip_loc=new File(folder);
        try {
            net.lingala.zip4j.core.ZipFile zipfile =new net.lingala.zip4j.core.ZipFile(zip_file);
            checkEntriesWithinFolder(zip_file, temp_zip_loc);
            List list = zipfile.getFileHeaders();
            // Clearing the folder first removes files from an earlier extraction that are not in
            // this archive.
            if(temp_zip_loc.exists()){
                deleteRecursively(temp_zip_loc);
            }
            if(!temp_zip_loc.exists()){
                temp_zip_loc.mkdirs();
            }
            for(int i=0;i<list.size();i++){
                zipfile.extractFile((FileHeader) list.get(i), temp_zip_loc.getAbsolutePath());
            }
            zip_file.delete();
        }
        catch(Exception exx){
            zip_file.delete();
            // Only an empty folder can be removed here, because File.delete does not remove a
            // directory that still has contents.
            temp_zip_loc.delete();
            exx.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Throws IOException when any entry name would resolve outside folder. Canonical paths resolve
     * "." and ".." segments and symbolic links. For folder /data/x, an entry named "../y" becomes
     * /data/y, which does not start with "/data/x/" and is rejected. The equality test accepts an
     * entry that resolves to folder itself, such as "./". The ZipFile is closed in finally whether
     * the check passes or throws.
     */
    private static void checkEntriesWithinFolder(File zip_file, File folder) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zip_file);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(folder, name).getCanonicalPath();
                if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
                    throw new IOException("Entry is outside of the target folder: " + name);
                }
            }
        } finally {
            zip.close();
        }
    }

    /**
     * Returns whether json_obj is a JSONObject that has key. Any other object, including a
     * JSONArray or null, gives false.
     */
    public static boolean hasJsonKey(Object json_obj,String key) {
        if (json_obj instanceof JSONObject) {
            return ((JSONObject) json_obj).has(key);
        }
        return false;
    }

    /**
     * True when the package manager knows packagename; the NameNotFoundException thrown for an
     * unknown name means false. GET_ACTIVITIES only adds activity details to the result, and those
     * details are not read.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when the current time, cut to whole minutes, lies strictly between start_date and
     * end_date, both in "yyyy-MM-dd HH:mm". With a start of 10:00 and an end of 11:00 on the same
     * day, 10:00 and 11:00 give false and 10:01 gives true. An unparsable date gives false.
     */
    public static boolean isWithinDateRange(String start_date, String end_date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date current_date = null;

        Date startDate = null;
        Date endDate=null;
        try {
            // Formatting and then parsing the current time drops its seconds and milliseconds, so
            // it is compared at the same minute precision as the parsed bounds.
            current_date = sdf.parse(sdf.format(calendar.getTime()));
            calendar.setTime(sdf.parse(start_date));
            startDate =calendar.getTime();
            calendar.setTime(sdf.parse(end_date));
            endDate=calendar.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if(current_date.after(startDate) && current_date.before(endDate)){
            return true;
        }
        return false;
    }

    /**
     * Copies file_path to target_loc, which is the full path of the new file, and can delete the
     * source afterwards. Returns true only when the whole copy finished without an exception.
     */
    public static boolean copyFile(String file_path, String target_loc , boolean delete_source){
        boolean copy_result=false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(new File(file_path));
            File targetPath = new File(target_loc);
            // mkdirs on the target's own path creates its parent folders plus a folder with the
            // target's name. The delete below removes that empty folder, or an existing file, so
            // that createNewFile can make the file there.
            if (!targetPath.exists()) {
                targetPath.mkdirs(); // create the target dir if it does not exist
            }
            File write_to_file = new File(target_loc);
            write_to_file.delete();
            if (!write_to_file.exists()) {
                write_to_file.createNewFile();
            }
            out = new FileOutputStream(write_to_file);
            byte[] buf = new byte[1000];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            if (delete_source) {
                // The source is removed only after both streams have closed, so a copy that throws
                // earlier keeps the original.
                deleteRecursively(new File(file_path));
            }
            copy_result = true;
        }
        catch (Exception e){
            copy_result = false;
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return  copy_result;
    }

    /**
     * Returns true when endDate is at least one whole day after startDate, or when the leftover
     * hour part has a magnitude of three or more. diffHours is only the hours left after whole
     * days: 3 hours gives 3 and true, 2 hours 59 minutes gives 2 and false, and 26 hours gives a
     * day count of 1 and true. A negative difference is judged only by its hour part: 3 hours
     * earlier gives true, while exactly one day earlier gives 0 and false.
     */
    public static boolean isTimeGapLarge(Date startDate, Date endDate) {
        //in milliseconds
        long diff = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + diff);

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);

        if (diffDays>0 || Math.abs(diffHours)>2) {
            return true;
        }
        return false;
    }

    /**
     * Compares a "yyyy-MM-dd" date with today at day precision. The result is negative when the
     * date is before today, 0 when it is today and positive when it is after. An unparsable string
     * also gives 0, the same as today.
     */
    public static int compareDateWithToday(String dateInString){
        int result=0;
        java.util.Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        String today = sdf.format(date);
        java.util.Date cs_date;
        try {
            cs_date = sdf.parse(dateInString);
            java.util.Date current_date = sdf.parse(today);
            result = cs_date.compareTo(current_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Whole days from start_date to end_date, both parsed with date_format, truncated toward zero:
     * 47 hours gives 1 and minus 47 hours gives -1. A span that crosses a daylight-saving change
     * in the default time zone can be an hour short of full days and so count one day fewer.
     */
    public static long daysBetween(String start_date, String end_date,String date_format) {
        SimpleDateFormat sdf = new SimpleDateFormat(date_format,Locale.ENGLISH);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Date sDate = null;

        Date eDate=null;
        try {
            c1.setTime(sdf.parse(start_date));
            sDate =c1.getTime();
            c2.setTime(sdf.parse(end_date));
            eDate=c2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long end = eDate.getTime();
        long start = sDate.getTime();
        return (end - start) / (1000 * 60 * 60 * 24);
    }

    /**
     * Difference in milliseconds, end minus start, with both strings parsed by date_format in the
     * default time zone. The result is negative when end_date comes first.
     */
    public static long millisBetween(String start_date, String end_date,String date_format) {
        SimpleDateFormat sdf = new SimpleDateFormat(date_format,Locale.ENGLISH);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Date sDate = null;

        Date eDate=null;
        try {
            c1.setTime(sdf.parse(start_date));
            sDate =c1.getTime();
            c2.setTime(sdf.parse(end_date));
            eDate=c2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long end = eDate.getTime();
        long start = sDate.getTime();
        return end - start;
    }


    /**
     * Reads whether sharing is enabled for this user and product, false when unset. Unlike most
     * getters here, it takes the codes as arguments instead of reading them from preferences.
     */
    public static Boolean isShareShown(Context context,String user_code,String product_code){
        return  PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_pref_config_is_share_show",user_code,product_code), false, context);
    }

    /**
     * Whole seconds from start_date to end_date, both in "yyyy-MM-dd HH:mm:ss.SSS", truncated
     * toward zero, so 1999 ms gives 1. Any parse error gives 0.
     */
    public static long secondsBetween(String start_date, String end_date) {
        long seconds = 0;
        String format = "yyyy-MM-dd HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date firstDate = sdf.parse(start_date);
            Date secondDate = sdf.parse(end_date);
            long diff = secondDate.getTime() - firstDate.getTime();
            seconds=diff/1000;
        }
        catch (Exception exx){
            seconds=0;
        }
        return seconds;
    }


    /**
     * Lists every day from start_date to end_date, both included, as "yyyy-MM-dd" strings. From
     * the 30th of a 31-day month to the 2nd of the next month gives four entries: the 30th, 31st,
     * 1st and 2nd. A start after the end, or an unparsable date, gives an empty list.
     */
    public static List<String> getDatesInRange(String start_date,String end_date){
        List<String> dateslist=new ArrayList<>();
        DateFormat formatter ;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date  start_date_obj=null;
        Date  end_date_obj=null;
        try {
            start_date_obj = formatter.parse(start_date);
            end_date_obj = formatter.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateslist;
        }
        Calendar  startCal = Calendar.getInstance();
        startCal.setTime(start_date_obj);
        Calendar  endCal = Calendar.getInstance();
        endCal.setTime(end_date_obj);
        // Both parsed dates fall at midnight, so stepping one day at a time reaches endCal, and
        // the <= test includes the end date.
        while (startCal.compareTo(endCal)<=0){
            dateslist.add(formatter.format(startCal.getTime()));
            startCal.add(Calendar.DAY_OF_MONTH,1);
        }
        return dateslist;
    }

    // Resolves a document Uri to a file system path
    public static String getPath(Context context, Uri uri) {
        // Picks a lookup by the provider that issued the document URI. URIs from any other
        // provider are queried directly for their _data column. A URI that is not a document URI,
        // or a device below API 19, gives null.
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            String path = "";
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // An external storage document id has the form "<volume>:<relative path>".
                // split[0] names the volume and split[1] is the path within it.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    // The primary volume maps onto the external storage directory:
                    // "primary:Download/a.pdf" becomes that directory plus "/Download/a.pdf".
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // Any other volume is found through the second external media directory: the part
                // of its path before "Android" is taken as the volume root, and the relative path
                // is appended. With only one media directory, path stays "" and the empty string
                // is returned.
                if (Build.VERSION.SDK_INT > 20) {
                    File[] externals = context.getExternalMediaDirs();
                    if (externals.length > 1) {
                        String secStore = externals[1].getAbsolutePath();
                        path = secStore.substring(0, secStore.indexOf("Android")) + split[1];
                    }
                } else {
                    // On API 20 and below, the volume name is placed directly under /storage.
                    path = "/storage/" + type + "/" + split[1];
                }
                return path;
            }
            // DownloadsProvider
            if (isDownloadsDocument(uri)) {
                // The downloads document id is parsed as a number and appended to the public
                // downloads URI. An id that is not numeric makes Long.valueOf throw
                // NumberFormatException.
                String id = DocumentsContract.getDocumentId(uri);
                Uri downloadsUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                String[] projection = {"_data"};
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(downloadsUri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String result = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        cursor.close();
                        return result;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return null;
            }
            // MediaProvider
            if (isMediaDocument(uri)) {
                // A media document id has the form "image:42". An id with no colon uses the same
                // text as both type and id. A type other than image, video or audio leaves
                // contentUri null for the query.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String id;
                String type;
                if (split.length > 1) {
                    id = split[1];
                    type = split[0];
                } else {
                    id = split[0];
                    type = split[0];
                }
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String[] selectionArgs = {id};
                String[] projection = {"_data"};
                // The row is looked up by _id in the chosen media table, and its _data column
                // gives the path. When no row is found, path stays "".
                Cursor cursor = context.getContentResolver().query(contentUri, projection, "_id=?", selectionArgs, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                return path;
            }
            // getColumnIndexOrThrow throws when the provider has no _data column.
            String[] projection = {"_data"};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return path;
        }
        return null;
    }

    /**
     * Returns true when the folder already exists or mkdirs made it. A plain file already at
     * folder_path also counts as existing. writeTestFile and writeTextFile pass a full file path
     * here, which makes a folder with the file's name.
     */
    public static boolean ensureDirectory(String folder_path){
        boolean exists=true;
        File dir = new File(folder_path);
        if (!dir.exists()) {
            exists=dir.mkdirs();
        }
        return exists;
    }

    /**
     * Maps a plan code to a display label by comparing it with the UserPlanType names. An unknown
     * code falls back to the premium label, the same as PRIMIUM.
     */
    public static String getSubscriptionLabel(String subscriptioncode,Context context){
        String subscription_label=context.getResources().getString(StringResources.user_subscription_type_premium);
        if(subscriptioncode.equals(UserPlanType.MTCLASSROOM.toString())){
            subscription_label=context.getResources().getString(StringResources.user_subscription_type_classroom);
        }
        else if(subscriptioncode.equals(UserPlanType.PRIMIUM.toString())){
            subscription_label=context.getResources().getString(StringResources.user_subscription_type_premium);
        }
        else if(subscriptioncode.equals(UserPlanType.PRIMIUMPLUS.toString())){
            subscription_label=context.getResources().getString(StringResources.user_subscription_type_premiumplus);
        }
        return subscription_label;

    }


    /**
     * Downloads url into destinationPath under the last path segment of the URL, overwriting any
     * file with that name. Everything after the last "/" becomes the name, so a query string stays
     * part of it. Returns the folder path with the name appended directly, or "fail" when the
     * folder cannot be made or an IOException occurs.
     */
    public static String downloadFileNamed(String url,String destinationPath) {
        File templateFile;
        String downloadedFilePath="fail";
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL myUrl = new URL(url);
            URLConnection urlConnection = myUrl.openConnection();
            urlConnection.connect();

            if (!ensureDirectory(destinationPath)) {
                return downloadedFilePath;
            }
            String filename=url.substring(url.lastIndexOf("/") + 1);
            templateFile = new File(new File(destinationPath), filename);
            fos = new FileOutputStream(templateFile);
            // Download the file
            is = new BufferedInputStream(myUrl.openStream(), 8192);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            is.close();
            downloadedFilePath=destinationPath + filename;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fos);
            IOUtils.closeQuietly(is);
        }
        return downloadedFilePath;
    }

    public static void openFile(String file_path, Context context) {
        File file = new File(file_path);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
        if (extension.equalsIgnoreCase("png")) {
            mimeType = "image/png";
        } else if (mimeType == null) {
            mimeType = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Writes data to filepath, replacing any earlier file, but only when is_csv is true. When
     * is_csv is false, nothing is written, but ensureDirectory still leaves a folder at filepath.
     * Like writeTestFile, it passes the full file path to ensureDirectory, then deletes the
     * resulting empty folder before creating the file. Returns false only when an exception is
     * thrown.
     */
    public static boolean writeTextFile(String data,String filepath,boolean is_csv){
        boolean result = true;
        BufferedWriter bufferedWriter = null;
        String log_path = filepath;
        try {
            if(ensureDirectory(filepath)){
                File currentNoDir = new File(log_path);
                if(is_csv) {
                    if (currentNoDir.exists()) {
                        currentNoDir.delete();
                    }
                    currentNoDir.createNewFile();
                    bufferedWriter = new BufferedWriter(new FileWriter(currentNoDir, true));
                    bufferedWriter.append(data);
                    bufferedWriter.close();
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Portrait-mode preference, which falls back to the is_portrait_mode_enable resource when it
     * was never saved.
     */
    public static boolean isPortraitModeEnabled(Context context){
        return PreferenceUtils.getBoolean2("pref_portrait_mode_enabled",context.getResources().getBoolean(BoolRes.is_portrait_mode_enable), context);
    }

    /**
     * Builds "category-product-" followed by the current epoch milliseconds. Two calls with the
     * same codes in the same millisecond give the same name.
     */
    public static String buildName(String productcode,String categorycode){
        return  categorycode+"-"+productcode+"-"+new Date().getTime();
    }

    // Number of calendar months covered by the two "dd-MM-yyyy" dates, both included
    public static final int monthsBetween(String start_date, String end_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sdf.parse(start_date);
            endDate = sdf.parse(end_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // getYear counts from 1900 and getMonth from 0, but both offsets cancel out in the
        // difference. A date in December and one in the following January give 2, and two dates in
        // the same month give 1.
        int start = startDate.getYear() * 12 + startDate.getMonth();
        return endDate.getYear() * 12 + endDate.getMonth() - start + 1;
    }

    /**
     * Zero-pads to at least three characters: 7 gives "007", 1234 stays "1234", and -5 gives "-05"
     * because the sign counts toward the width.
     */
    public static String padThreeDigits(int number) {
        return String.format("%03d", Integer.valueOf(number));
    }

    /**
     * Only 1 maps to true; 0, 2 and negative numbers give false.
     */
    public static boolean intToBool(int param){
        boolean result = false;
        if(param == 1)
            result = true;
        return result;
    }

    /**
     * 0 gives "False", 1 gives "True", and any other value gives the empty string.
     */
    public static String intToBoolString(int param){
        String result = "";
        if(param == 0)
            result = "False";
        else if(param == 1){
            result = "True";
        }

        return result;
    }

    /**
     * Package name read back from the app's own PackageInfo.
     */
    public static String getAppPackageName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.packageName;
    }

    /**
     * versionName from the app's own PackageInfo.
     */
    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    /**
     * versionCode from the app's own PackageInfo, turned into a string, so 42 becomes "42".
     */
    public static String getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  info.versionCode+"";
    }

    /**
     * Checks email against a regular expression, and the whole string must match. The local part
     * is runs of letters, digits, underscores and hyphens separated by dots, then "@". Domain
     * labels may contain only letters and digits, and the final label needs at least two letters.
     * Hyphenated domains and a plus sign in the local part are rejected.
     */
    public static boolean isValidEmail(String email){
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The platform ANDROID_ID for this device, read from secure settings.
     */
    public static String getAndroidId(Context context){
        return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    /**
     * Device IMEI from TelephonyManager. Returns "" when READ_PHONE_STATE is not granted, when the
     * platform returns null or an empty value, or when the call throws.
     */
    public static  String getDeviceImei(Context context){
        String deviceno = "";
        try {
            TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            deviceno = mngr.getDeviceId();
            if(!TextUtils.isEmpty(deviceno)){
            }
            else{
                deviceno="";
            }
        }
        catch(Exception exx){
            exx.printStackTrace();
        }
        return  deviceno;
    }



    /**
     * Wi-Fi MAC address from the current connection info, or "" when it is empty or the lookup
     * throws.
     */
    public static  String getWifiMacAddress(Context context){
        String mac_address="";
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macAddr = wifiInf.getMacAddress();
            if(!TextUtils.isEmpty(macAddr)){
                mac_address=macAddr;
            }
        }
        catch(Exception exx){
            exx.printStackTrace();
        }
        return mac_address;
    }

    /**
     * This and the next two getters read Build constants directly and need no context.
     */
    public static String getDeviceManufacturer(){
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getDeviceSerial(){
        return Build.SERIAL;
    }

    public static  String getPhoneNumber(Context context){
        String phone_number="";
        try {
            TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String mPhoneNumber = tMgr.getLine1Number();
            if(!TextUtils.isEmpty(mPhoneNumber)){
                phone_number=mPhoneNumber;
            }
        }
        catch (Exception exx){
            exx.printStackTrace();
        }
        return  phone_number;
    }

    /**
     * Uppercases the SIM's ISO country code and matches it against the second comma-separated
     * field of each entry in the CountryCodes array resource. Returns the first field of the first
     * match, or "" when nothing matches. An entry without a comma makes arrDesc[1] throw.
     */
    public static String getCountryCode(Context context){
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getSimCountryIso().toUpperCase();
        String[] arrCountryCode = context.getResources().getStringArray(ArrayRes.CountryCodes);
        String country_code="";
        for(int i=0; i<arrCountryCode.length; i++){
            String[] arrDesc= arrCountryCode[i].split(",");
            if(arrDesc[1].trim().equals(countryCodeValue.trim())){
                country_code=arrDesc[0];
                break;
            }
        }
        return  country_code;
    }

    /**
     * Random string of len characters drawn uniformly from digits and upper- and lower-case ASCII
     * letters, 62 symbols in all, using the shared SecureRandom. A len of 0 gives "".
     */
    public static String randomString(int len) {
        final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(random.nextInt(AB.length())));
        return sb.toString();
    }

    /**
     * Id of the form prefix-userCode-<10 random characters>_<epoch millis>. The random part keeps
     * ids made in the same millisecond apart.
     */
    public static String generateId(String userCode, String prefix) {
        return prefix + "-" + userCode + "-" + randomString(10) + "_" + new Date().getTime();
    }

    // Converts "HH:mm:ss" to milliseconds; 0 when empty or unparsable
    public static long parseTimeToMillis(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                String[] parts = time.split(":");
                // For "01:02:03", 3 s, 2 min and 1 h give 3000 + 120000 + 3600000 = 3723000. Fewer
                // than three parts, or a part that is not a number, throws inside the try and
                // gives 0; extra parts are ignored.
                return Integer.parseInt(parts[2]) * 1000 + Integer.parseInt(parts[1]) * 60000
                        + Integer.parseInt(parts[0]) * 3600000;
            } catch (Exception exx) {
            }
        }
        return 0L;
    }

    /**
     * Maps 1 through 10 to the letters A through J; any other number gives "".
     */
    public static String letterForNumber(int number){
        String letter="";
        switch (number) {
            case 1:
                letter = "A";
                break;
            case 2:
                letter = "B";
                break;
            case 3:
                letter = "C";
                break;
            case 4:
                letter = "D";
                break;
            case 5:
                letter = "E";
                break;
            case 6:
                letter = "F";
                break;
            case 7:
                letter = "G";
                break;
            case 8:
                letter = "H";
                break;
            case 9:
                letter = "I";
                break;
            case 10:
                letter = "J";
                break;
            default:
                letter = "";
                break;
        }
        return letter;
    }

    /**
     * Maps 1 through 10 to the letters P through Y; any other number gives "".
     */
    public static String letterForNumberFromP(int number){
        String letter="";
        switch (number) {
            case 1:
                letter = "P";
                break;
            case 2:
                letter = "Q";
                break;
            case 3:
                letter = "R";
                break;
            case 4:
                letter = "S";
                break;
            case 5:
                letter = "T";
                break;
            case 6:
                letter = "U";
                break;
            case 7:
                letter = "V";
                break;
            case 8:
                letter = "W";
                break;
            case 9:
                letter = "X";
                break;
            case 10:
                letter = "Y";
                break;
            default:
                letter = "";
                break;
        }
        return letter;
    }


    /**
     * The Android release string from Build, as shown to users.
     */
    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }


    /**
     * Shows a non-cancelable progress dialog with message, using the phone or tablet layout chosen
     * by isMobileDevice. While a dialog is held in progressDialog, further calls do nothing and do
     * not change the message. Use updateProgressMessage to change the text, and call
     * dismissProgressDialog before showing a new one.
     */
    public static void showProgressDialog(String message,Context context){
        if(progressDialog == null) {
            View viewProgress;
            if(isMobileDevice(context)){
                viewProgress = LayoutInflater.from(context).inflate(R.layout.dialogfragment_mobile,null,false);
            }else{
                viewProgress = LayoutInflater.from(context).inflate(R.layout.dialogfragment,null,false);
            }
            mProgresDetailMsg = (TextView) viewProgress.findViewById(ViewIds.tvmessage);

            mProgresDetailMsg.setText(message);

            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(viewProgress);
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            if(!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Changes the text of the progress dialog while it is showing. With no dialog, or one that is
     * not showing, the call is ignored. Exceptions are printed and swallowed.
     */
    public static void updateProgressMessage( String message){
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (mProgresDetailMsg != null){
                    mProgresDetailMsg.setText(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog if it is showing and clears both static fields even when it
     * was not, so the next showProgressDialog builds a fresh dialog.
     */
    public static void dismissProgressDialog(){
        try{
            if(progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            progressDialog = null;
            mProgresDetailMsg = null;
        }
        catch(Exception exx){
            exx.printStackTrace();
        }

    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm" in the default zone, the format that isExpired,
     * daysFromNow and isWithinDateRange parse.
     */
    public static String getCurrentDateTime(){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currDT= new Date();
        return sdf.format(currDT);
    }

    /**
     * A Date holds an instant with no zone, so the Calendar's UTC zone has no effect on it. The
     * formatter's time zone is what makes the text UTC, in the "yyyy-MM-dd HH:mm:ss.SSS" form that
     * secondsBetween parses.
     */
    public static String getCurrentUtcDateTime(){
        Date currDT = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(currDT);
    }

    /**
     * Absolute number of whole days between now, cut to the minute, and expiryCuurDate in
     * "yyyy-MM-dd HH:mm". The sign is dropped, so 36 hours ahead and 36 hours past both give 1.
     */
    public static long daysFromNow(String expiryCuurDate){
        long days=0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date current_date = null;

        Date expiryDate = null;
        try {
            current_date = sdf.parse(sdf.format(calendar.getTime()));
            calendar.setTime(sdf.parse(expiryCuurDate));
            expiryDate =calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long end = expiryDate.getTime();
        long start = current_date.getTime();
        // Integer division truncates toward zero before the sign is removed, so any gap under 24
        // hours, in either direction, gives 0.
        days=(end - start) / (1000 * 60 * 60 * 24);
        if(days>0){
            return days;
        }
        else{
            return days*-1;
        }
    }

    /**
     * True when the current time, cut to whole minutes, is strictly after expiryCuurDate in
     * "yyyy-MM-dd HH:mm". During the expiry minute itself the result is still false.
     */
    public static boolean isExpired(String expiryCuurDate){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date current_date = null;

        Date expiryDate = null;
        try {
            current_date = sdf.parse(sdf.format(calendar.getTime()));
            calendar.setTime(sdf.parse(expiryCuurDate));
            expiryDate =calendar.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(current_date.after(expiryDate)){
            return true;
        }
        return false;
    }

    /**
     * Like buildName, with the board code placed between category and product:
     * "category-board-product-" followed by the epoch milliseconds.
     */
    public static String buildUniqueName(String productcode,String boardcode,String categorycode){
        return  categorycode+"-"+boardcode+"-"+productcode+"-"+new Date().getTime();
    }

    /**
     * Monthly subscription flag, false when never saved.
     */
    public static boolean isMonthlySubscription(Context context){
        return PreferenceUtils.getBoolean2("pref_productvo_monthly_subscription", false, context);
    }


    //----------User Data--------------------------------------------------------------------------------------

    public static String getUserEmail(Context context){
        // The string getters in this section default to "", so an unset value and an empty one
        // look the same.
        return PreferenceUtils.getString2("pref_uservo_emailid", "", context);
    }

    /**
     * The user code is part of the key for product-level values. getProductName, getProductCode,
     * getUserProductCode and getInstitutionId therefore read separate values for each user, and
     * all of them depend on this code.
     */
    public static String getUserCode(Context context){
        return PreferenceUtils.getString2("pref_uservo_usercode", "", context);
    }

    public static String getUserFirstName(Context context){
        return PreferenceUtils.getString2("pref_uservo_firstname", "", context);
    }
    public static String getUserLastName(Context context){
        return PreferenceUtils.getString2("pref_uservo_lastname", "", context);
    }

    public static String getProductName(Context context){
        // The key is "<userCode>_pref_uservo_productvo_productname". With no stored user code it
        // starts with the bare underscore.
        return PreferenceUtils.getString2(String.format("%1$s_pref_uservo_productvo_productname", AppUtils.getUserCode(context)), "", context);
    }

    public static String getCourseName(Context context){
        return PreferenceUtils.getString2("pref_uservo_productvo_coursename", "", context);
    }

    public static String getCourseCode(Context context){
        return PreferenceUtils.getString2("pref_uservo_productvo_coursecode", "", context);
    }


    public static String getCenterName(Context context){
        return PreferenceUtils.getString2("pref_uservo_productvo_centername", "", context);
    }

    public static String getProductCode(Context context){
        // Together with getUserCode, this forms the "<user>_<product>_" prefix used by the
        // per-product keys in getUserProductDbVersion, getSyncCount and pushAnalyticsEvent.
        return PreferenceUtils.getString2(String.format("%1$s_pref_uservo_productvo_productcode", AppUtils.getUserCode(context)), "", context);
    }

    public static String getContact1(Context context){
        return PreferenceUtils.getString2("pref_uservo_contact1", "", context);
    }

    public static String getDbVersion(Context context){
        // Defaults to "1.0" when unset.
        return PreferenceUtils.getString2("pref_product_dbversion", "1.0", context);
    }

    public static String getProductDbName(Context context){
        return PreferenceUtils.getString2("pref_uservo_productvo_dbname", "", context);
    }

    public static String getBatchName(Context context){
        return PreferenceUtils.getString2("pref_uservo_productvo_batchname", "", context);
    }

    public static boolean isOnline(Context context){
        // Defaults to true when never saved.
        return PreferenceUtils.getBoolean2("pref_uservo_productvo_isonline", true, context);
    }

    public static Boolean isUatUser(Context context){
        // Also defaults to true when never saved.
        return PreferenceUtils.getBoolean2("pref_uservo_isuat", true, context);
    }


    public static String getSubscriptionType(Context context){
        // Defaults to the PRIMIUM plan name, which getSubscriptionLabel maps to the premium label.
        return PreferenceUtils.getString2("pref_uservo_productvo_subscriptiontype", UserPlanType.PRIMIUM.toString(), context);
    }


    public static String getUserSpiCode(Context context) {
        return PreferenceUtils.getString2("pref_key_user_spicode", "", context);
    }

    public static String getUserProductDbVersion(Context context) {
        return PreferenceUtils.getString2(String.format("%1$s_%2$s_pref_user_product_dbversion",AppUtils.getUserCode(context),AppUtils.getProductCode(context)), "", context);
    }

    public static int getInstitutionId(Context context){
        // Institution id stored per user, 0 when unset.
        return PreferenceUtils.getInt2(String.format("%1$s_user_institution_id",AppUtils.getUserCode(context)), 0, context);
    }

    public static String getUserProductCode(Context context) {
        // The value is logged only in debug builds.
        String result= PreferenceUtils.getString2(String.format("%1$s_pref_uservo_productvo_userproductcode", AppUtils.getUserCode(context)), "", context);
        if(context.getResources().getBoolean(BoolRes.is_debug_enabled)) {
            Log.d("SAN","userProductCode-->"+ result);
        }
        return  result;
    }

    /**
     * Adds up eight per-user, per-product counters. For the five download counters a stored -1
     * counts as 0, so each is read twice: once to test for -1 and once to use the value. The three
     * upload counters are added as stored. Download counters of 3, -1 and 0 for the first three, 0
     * for the other two, and an activity upload count of 2 give 3 + 0 + 0 + 2 = 5.
     */
    public static int getSyncCount(Context context){
        int content_structure_download=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context)==-1?0:PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int test_download=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context)==-1?0:PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int lecture_schedule_download=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context)==-1?0:PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int test_activation_download=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context)==-1?0:PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int chapter_activation_download=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context)==-1?0:PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int activity_upload=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_activity_upload_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int test_upload=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_test_score_upload_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);
        int lecture_upload=PreferenceUtils.getInt2(String.format("%1$s_%2$s_pref_key_lecture_upload_diff", AppUtils.getUserCode(context),AppUtils.getProductCode(context)), 0, context);

        int syncCount = content_structure_download + test_download + lecture_schedule_download + test_activation_download + chapter_activation_download + activity_upload + test_upload +lecture_upload ;

        if(context.getResources().getBoolean(BoolRes.is_debug_enabled)) {
            Log.d("SAN","syncCount-->"+syncCount);
        }
        return  syncCount;
    }


}
