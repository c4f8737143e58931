/*
 * Binds LearningContent items into RecyclerView tiles whose single layout holds both a video
 * lecture card and a test card, showing one and hiding the other by the item's assessment flag.
 * Video cards load a thumbnail from local storage. Test cards fill in question, mark and attempt
 * figures. They then enable, dim and relabel the top area and the solution area based on the
 * subscription type, a stored unlock flag, network state, and the item's content and solution
 * status. Taps go to the BooleanResultListener with the item, plus true for the top area or false
 * for the solution area and the video card. setItems has to be called before the list is shown, as
 * the item list starts null.
 */
package com.quanenia.robomateplus.learning.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenia.robomateplus.listener.BooleanResultListener;
import com.robomateplus.arullearning.R;

import app.exam.model.LearningContent;

import java.io.File;
import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.HoloCircularProgressBar;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.UserPlanType;

/**
 * The Class TestListAdapter is Adapter for tests list.
 */

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.TestViewHolder> {

    /**
     * Used for resources, preferences and device checks on every bind.
     */
    Context context;
    /**
     * Stays null until setItems is called, and both getItemCount and every bind read it directly.
     */
    ArrayList<LearningContent> items;
    /**
     * Receives the tapped item and a flag: true from a test's top area, false from the solution
     * area or the video card.
     */
    BooleanResultListener listener;

    public TestListAdapter(Context context,BooleanResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every position uses the same tile layout, which carries both the video card and the test
        // card, so the view type argument is not consulted.
        View itemView = (View) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_test_list, viewGroup, false);
        return new TestViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TestViewHolder testViewHolder, final int position) {
        // An item is a test only when its assessment flag equals "1" or "true", ignoring case. Any
        // other value, including "0" or "false", shows the video card and hides the test card.
        if(!items.get(position).getIsAssessment().equalsIgnoreCase("1") && !items.get(position).getIsAssessment().equalsIgnoreCase("True")) {
            testViewHolder.testData.setVisibility(View.GONE);
            testViewHolder.avLecture.setVisibility(View.VISIBLE);

            // Video cards style only the play glyph and their two text fields.
            AppUtils.applyTextStyle(context, testViewHolder.playAv, ">", -1, Typeface.NORMAL, -1);
            AppUtils.setViewTypeface(context, testViewHolder.avTitle, context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.avDuration, context.getString(R.string.opensans_regular_2));

            // On a mobile device or in portrait mode, the container spans the parent's width at
            // the video tile height with 20 and 10 pixel margins. Otherwise both the container and
            // the video card get a fixed tile width taken from dimension resources.
            if(AppUtils.isMobileDevice(context) || AppUtils.isPortraitModeEnabled(context)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.test_av_list_Height));
                params.setMargins(20, 10, 20, 10);
                testViewHolder.getMainContainer().setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.test_list_width), (int) context.getResources().getDimension(R.dimen.test_list_Height));
                params.setMargins(0, 30, 20, 0);
                testViewHolder.getMainContainer().setLayoutParams(params);

                params = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.test_list_width), (int) context.getResources().getDimension(R.dimen.test_av_list_Height));
                params.setMargins(0, 0, 20, 0);
                testViewHolder.avLecture.setLayoutParams(params);
            }

            // A "NotAvailable" code shows the overlay, blanks the title and duration, and dims the
            // video card to 30% while disabling it. The else branch restores all of these, which
            // matters because holders are recycled between items.
            if (items.get(position).getProductContentCode().equals("NotAvailable")) {
                testViewHolder.noTile.setVisibility(View.VISIBLE);
                testViewHolder.avTitle.setText("");
                testViewHolder.avDuration.setText("");
                testViewHolder.avLecture.setAlpha(0.3f);
                testViewHolder.avLecture.setEnabled(false);
            } else {
                testViewHolder.noTile.setVisibility(View.GONE);
                testViewHolder.avLecture.setAlpha(1f);
                testViewHolder.avLecture.setEnabled(true);

                // The thumbnail shares the video's file name with ".mp4" swapped for ".jpg", and
                // it sits under the stored storage location and the product code folder. A file
                // URL "lec/intro.mp4" becomes location/product/lec/intro.jpg. The escaped dot in
                // the pattern matches only a literal dot.
                String imageName = items.get(position).getProductContentFileUrl();
                imageName = imageName.replaceAll("\\.mp4", "\\.jpg");
                String imagePath = PreferenceUtils.getString2("pref_key_sdcard_location", "", context) + File.separator + AppUtils.getProductCode(context) + File.separator + imageName;

                File imgFile = new File(imagePath);
                // The image is decoded again on every bind. When no file exists the background is
                // cleared, so a recycled tile does not keep another item's picture.
                if (imgFile.exists()) {

                    Resources res = context.getResources();

                    Bitmap src = BitmapFactory.decodeFile(imagePath);

                    BitmapDrawable drawable = new BitmapDrawable(res, src);

                    testViewHolder.avImage.setBackground(drawable);
                } else {
                    testViewHolder.avImage.setBackground(null);
                }

                testViewHolder.avTitle.setText(items.get(position).getProductContentDisplayName());
                // Video cards show only value and unit, so "45" and "min" give "45 min". The log
                // line also prefixes the dimension name.
                testViewHolder.avDuration.setText(items.get(position).getDimension3Value() + " " + items.get(position).getDimension3Unit());
                Log.i("Duration Value = ", items.get(position).getDimension3() + ": " + items.get(position).getDimension3Value() + " " + items.get(position).getDimension3Unit());
            }

        } else {

            testViewHolder.testData.setVisibility(View.VISIBLE);
            testViewHolder.avLecture.setVisibility(View.GONE);

            // The play, solution and lock fields are drawn as single glyphs through
            // applyTextStyle, each in its tile color.
            AppUtils.applyTextStyle(context, testViewHolder.getPlay(), ">", context.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, testViewHolder.getSolutionIcon(), "\u0160", context.getResources().getColor(R.color.test_tile_bottom_text_color), Typeface.NORMAL, -1);
            AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "l", context.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1);

            AppUtils.setViewTypeface(context, testViewHolder.getTitle(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getVolume(), context.getString(R.string.opensans_regular_2));

            AppUtils.setViewTypeface(context, testViewHolder.getQuestionsValue(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getMarksValue(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getAttemptValue(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getQuestionsLabel(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getMarksLabel(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getAttemptLabel(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getSolution(), context.getString(R.string.opensans_regular_2));
            AppUtils.setViewTypeface(context, testViewHolder.getDuration(), context.getString(R.string.opensans_regular_2));


            // The top strip and the solution strip get complementary radius arrays, with non-zero
            // values in the first four entries for one and the last four for the other, and
            // different border colors.
            testViewHolder.getTopLayout().setBackground(AppUtils.createRoundedDrawable(context.getResources().getColor(R.color.test_list_back_top), new float[]{4, 4, 4, 4, 0, 0, 0, 0}, 1, context.getResources().getColor(R.color.test_list_back_top)));
            testViewHolder.getSolutionContainer().setBackground(AppUtils.createRoundedDrawable(context.getResources().getColor(R.color.test_list_back_bottom), new float[]{0, 0, 0, 0, 4, 4, 4, 4}, 1, context.getResources().getColor(R.color.gray)));
            // The lock field is visible for every test, and the branches below change only which
            // glyph it carries and how the areas around it behave.
            testViewHolder.getLockText().setVisibility(View.VISIBLE);

            // Unavailable tests are dimmed to 40% and disabled under the overlay; their text
            // fields are cleared.
            if (items.get(position).getProductContentCode().equals("NotAvailable")) {
                testViewHolder.noTile.setVisibility(View.VISIBLE);
                testViewHolder.title.setText("");
                testViewHolder.getDuration().setText("");
                testViewHolder.getTestType().setText("");
                testViewHolder.getQuestionsValue().setText("");
                testViewHolder.getMarksValue().setText("");
                testViewHolder.getAttemptValue().setText("");
                testViewHolder.getTopLayout().setEnabled(false);
                testViewHolder.getSolutionContainer().setEnabled(false);
                testViewHolder.testData.setEnabled(false);
                testViewHolder.testData.setAlpha(0.4f);
            } else {
                // Only the top area and the card are re-enabled here. The solution area's state is
                // left to the plan and lock branches below.
                testViewHolder.getTopLayout().setEnabled(true);
                testViewHolder.testData.setEnabled(true);
                testViewHolder.testData.setAlpha(1.0f);
                testViewHolder.noTile.setVisibility(View.GONE);
                testViewHolder.title.setText(items.get(position).getProductContentDisplayName());
                // The duration reads as dimension name, value and unit. Fields holding "Duration",
                // "60" and "min" give "Duration: 60 min".
                testViewHolder.getDuration().setText(items.get(position).getDimension3() + ": " + items.get(position).getDimension3Value() + " " + items.get(position).getDimension3Unit());
                testViewHolder.getTestType().setText(items.get(position).getTestCategoryName());
                testViewHolder.getQuestionsValue().setText(items.get(position).getDimension2Value());
                // Empty marks show "0". A value with a decimal point is rounded to two places in
                // the default locale, so "37.5" gives "37.50". Whole values such as "40" are shown
                // as given.
                String marks = items.get(position).getTotalMarks();
                if (TextUtils.isEmpty(marks)) {
                    marks = "0";
                } else if (marks.contains(".")) {
                    marks = String.format("%.2f", Float.parseFloat(marks));
                }
                testViewHolder.getMarksValue().setText(marks);
                // An empty attempt count is shown as "0".
                testViewHolder.getAttemptValue().setText(TextUtils.isEmpty(items.get(position).getTestAttemptCount()) ? "0" : items.get(position).getTestAttemptCount());


                // On the premium plan, both areas stay enabled and clickable but are dimmed to 40%
                // and carry the "l" glyph.
                if (AppUtils.getSubscriptionType(context).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) { //if user is on primium plan

                    AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "l", context.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1);
                    testViewHolder.getTopLayout().setEnabled(true);
                    testViewHolder.getTopLayout().setAlpha(0.4f);

                    testViewHolder.getSolutionContainer().setEnabled(true);
                    testViewHolder.getSolutionContainer().setAlpha(0.4f);
                    // A fresh listener replaces the old one on each bind, and it captures this
                    // bind's position, so the tap reports whatever item sits at that position in
                    // the list.
                    testViewHolder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBooleanResult(items.get(position),false);
                        }
                    });
                } else { //user is not on primium plan
                    // Other plans count content as unlocked when the stored flag under
                    // "<userCode>_<productCode>_unlock_content" is true or the device is online.
                    // Unlocked content gets the "u" glyph and a full-opacity, clickable solution
                    // area.
                    if (Boolean.valueOf(PreferenceUtils.getBoolean2(String.format("%1$s_%2$s_unlock_content", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), false, context)) || AppUtils.isOnline(context)) { // content is unlocked

                        AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "u", context.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1);

                        testViewHolder.getSolutionContainer().setEnabled(true);
                        testViewHolder.getSolutionContainer().setAlpha(1.0f);
                        testViewHolder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onBooleanResult(items.get(position),false);
                            }
                        });

                    } else { //content is locked

                        // For locked content, solution status "R" opens the solution, and no
                        // recorded attempt disables it. An attempt with a non-null status other
                        // than "L" also opens it. An attempt with status "L" or null disables it.
                        if (items.get(position).getSolutionStatus() != null && items.get(position).getSolutionStatus().equalsIgnoreCase("R")) {
                            testViewHolder.getSolutionContainer().setEnabled(true);
                            testViewHolder.getSolutionContainer().setAlpha(1.0f);
                            testViewHolder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listener.onBooleanResult(items.get(position), false);
                                }
                            });
                        } else if (TextUtils.isEmpty(items.get(position).getTestAttemptCount())) {
                            testViewHolder.getSolutionContainer().setEnabled(false);
                            testViewHolder.getSolutionContainer().setAlpha(0.4f);
                        } else if (items.get(position).getSolutionStatus() != null && !items.get(position).getSolutionStatus().equalsIgnoreCase("L")) {
                            testViewHolder.getSolutionContainer().setEnabled(true);
                            testViewHolder.getSolutionContainer().setAlpha(1.0f);
                            testViewHolder.getSolutionContainer().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    listener.onBooleanResult(items.get(position), false);
                                }
                            });
                        } else {
                            testViewHolder.getSolutionContainer().setEnabled(false);
                            testViewHolder.getSolutionContainer().setAlpha(0.4f);
                        }

                        // The top area unlocks, with the "u" glyph and full opacity, when the
                        // content status is "R" or any attempt count is recorded. Otherwise it is
                        // disabled, dimmed to 40% and shows "l". This check is independent of the
                        // solution status checked above.
                        if ((items.get(position).getContentStatus() != null && items.get(position).getContentStatus().equalsIgnoreCase("R")) || (!TextUtils.isEmpty(items.get(position).getTestAttemptCount()))) {
                            AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "u", context.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1);
                            testViewHolder.getTopLayout().setEnabled(true);
                            testViewHolder.getTopLayout().setAlpha(1.0f);

                        } else {
                            AppUtils.applyTextStyle(context, testViewHolder.getLockText(), "l", context.getResources().getColor(R.color.test_tile_top_text_color), Typeface.NORMAL, -1);
                            testViewHolder.getTopLayout().setEnabled(false);
                            testViewHolder.getTopLayout().setAlpha(0.4f);
                        }
                    }
                }
            }

            // Single-column sizing: the tile spans the parent width at the test tile height, and
            // the overlay shares the same parameters so it covers the tile. The height is passed
            // to onItemHeightMeasured for subclasses that override it.
            if (AppUtils.isMobileDevice(context) || AppUtils.isPortraitModeEnabled(context)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.test_list_Height));
                params.setMargins(20, 0, 20, 10);
                testViewHolder.getMainContainer().setLayoutParams(params);
                testViewHolder.noTile.setLayoutParams(params);
                onItemHeightMeasured((int) context.getResources().getDimension(R.dimen.test_list_Height));
            } else {

                // Grid sizing uses a fixed tile width with 30 and 40 pixel margins. The overlay is
                // sized from the test card's current layout parameters rather than the
                // container's.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.test_list_width), (int) context.getResources().getDimension(R.dimen.test_list_Height));
                params.setMargins(0, 30, 40, 0);
                testViewHolder.getMainContainer().setLayoutParams(params);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(testViewHolder.testData.getLayoutParams().width, testViewHolder.testData.getLayoutParams().height);
                testViewHolder.noTile.setLayoutParams(params1);
            }
        }

        // This listener is set for every item, video cards included, and reports true. While the
        // top area is disabled, touches on it do not invoke the listener.
        testViewHolder.getTopLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBooleanResult(items.get(position),true);
            }
        });

        // Video card taps report the item with false, the same flag as solution taps.
        testViewHolder.avLecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBooleanResult(items.get(position),false);
            }
        });
    }

    /**
     * Replaces the list reference used by every bind. Nothing here notifies the RecyclerView, so
     * the caller has to refresh it.
     */
    public void setItems(ArrayList<LearningContent> items) {
        this.items = items;
    }

    // Receives the tile height in the single-column layout; does nothing by default.
    public void onItemHeightMeasured(int height) {

    }
    /**
     * Requires setItems to have been called first, because items is null until then.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every subview of the shared tile once, when the holder is created, so binds reuse
     * the cached references.
     */
    public static class TestViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView volume;
        TextView play;

        TextView questionsValue;
        TextView marksValue;
        TextView attemptValue;

        TextView questionsLabel;
        TextView marksLabel;
        TextView attemptLabel;

        TextView lockText;
        TextView solutionIcon;
        TextView solution;
        TextView duration;
        TextView testType;

        RelativeLayout mainContainer;
        LinearLayout solutionContainer;
        RelativeLayout topLayout;
        LinearLayout testData;

        ImageView avImage;
        RelativeLayout avLecture;
        TextView avTitle;
        TextView playAv;
        TextView avDuration;
        TextView noTile;

        public TestViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtTitle);
            volume = (TextView) itemView.findViewById(R.id.txtVolume);
            play = (TextView) itemView.findViewById(R.id.txtPlay);

            questionsValue = (TextView) itemView.findViewById(R.id.txtQuestionsValue);
            marksValue = (TextView) itemView.findViewById(R.id.txtMarksValue);
            attemptValue = (TextView) itemView.findViewById(R.id.txtAttemptValue);

            questionsLabel = (TextView) itemView.findViewById(R.id.txtQuestions);
            marksLabel = (TextView) itemView.findViewById(R.id.txtMarks);
            attemptLabel = (TextView) itemView.findViewById(R.id.txtAttempt);

            lockText = (TextView) itemView.findViewById(R.id.txtLock);
            solutionIcon = (TextView) itemView.findViewById(R.id.txtSolutionIcon);
            solution = (TextView) itemView.findViewById(R.id.txtSolution);
            duration = (TextView) itemView.findViewById(R.id.txtDuration);

            mainContainer = (RelativeLayout) itemView.findViewById(R.id.mainContainer);
            solutionContainer = (LinearLayout) itemView.findViewById(R.id.lnrSolution);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.rltTop);

            HoloCircularProgressBar progress =  (HoloCircularProgressBar) itemView.findViewById(R.id.progress_tests);

            testType = (TextView) itemView.findViewById(R.id.txtTestType);
            testData = (LinearLayout) itemView.findViewById(R.id.test_data);

            avLecture = (RelativeLayout) itemView.findViewById(R.id.avLecture);
            playAv = (TextView) itemView.findViewById(R.id.txtPlay_av);
            avTitle = (TextView) itemView.findViewById(R.id.avtxtTitle);
            avDuration = (TextView) itemView.findViewById(R.id.avtxtduration);
            RelativeLayout dateValue = (RelativeLayout) itemView.findViewById(R.id.avRlContainer);
            avImage = (ImageView) itemView.findViewById(R.id.avImageView);
            noTile = (TextView) itemView.findViewById(R.id.txtNoTile);
        }

        /**
         * These accessors are private but still usable by the enclosing adapter, since members of
         * a nested class are accessible throughout its outer class.
         */
        private TextView getAttemptValue() {
            return attemptValue;
        }

        private TextView getAttemptLabel() {
            return attemptLabel;
        }

        private TextView getLockText() {
            return lockText;
        }

        private RelativeLayout getMainContainer() {
            return mainContainer;
        }

        private TextView getMarksValue() {
            return marksValue;
        }

        private TextView getMarksLabel() {
            return marksLabel;
        }

        private TextView getPlay() {
            return play;
        }

        private TextView getQuestionsValue() {
            return questionsValue;
        }

        private TextView getQuestionsLabel() {
            return questionsLabel;
        }

        private RelativeLayout getTopLayout() {
            return topLayout;
        }

        private LinearLayout getSolutionContainer() {
            return solutionContainer;
        }

        private TextView getSolution() {
            return solution;
        }

        private TextView getSolutionIcon() {
            return solutionIcon;
        }

        private TextView getTitle() {
            return title;
        }

        private TextView getVolume() {
            return volume;
        }

        public TextView getDuration() {
            return duration;
        }

        public TextView getTestType() {
            return testType;
        }
    }
}
