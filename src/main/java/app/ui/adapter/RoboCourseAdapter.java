/*
 * Shows a list of boards, each row listing that board's products as tappable text items built at
 * bind time. Each item's TextView stores the product code as its hint and the product name as its
 * text. The adapter is the click listener for every item and reads these back on a tap to build a
 * premium, online CourseProduct for the CourseCallback. The row whose position equals
 * selectedPosition is drawn in the selection colours. Data arrives through setData, and until then
 * the list is empty.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.model.Board;
import app.exam.model.CourseProduct;
import app.resources.ColorResources;
import app.resources.Dimens;
import com.robomateplus.arullearning.R;
import app.resources.StringResourceIds;
import app.resources.ViewIds;
import app.listener.CourseCallback;

import java.util.ArrayList;

import lorritra.lorritra.AppUtils;
import lorritra.lorritra.UserPlanType;

public class RoboCourseAdapter extends RecyclerView.Adapter<RoboCourseAdapter.RoboCourseViewHolder> implements View.OnClickListener {
    /**
     * -1 means no board row is highlighted.
     */
    int selectedPosition = -1;

    Context context;
    CourseCallback listener;
    private ArrayList<Board> mDataSet;

    public RoboCourseAdapter(Context context, CourseCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RoboCourseViewHolder holder, final int position) {
        holder.getTxtBoard().setText(mDataSet.get(position).getBoardName());
        AppUtils.setViewTypeface(context, holder.getTxtBoard(), context.getString(StringResourceIds.opensans_regular_2));

        // Recycled rows still hold items from their previous board, so the container is emptied
        // before this board's products are added.
        holder.getRecyclerContainer().removeAllViews();
        for (int i = 0; i < mDataSet.get(position).getProductList().size(); i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(20, 20, 20, 20);
            textView.setAllCaps(false);
            textView.setTextColor(Color.BLACK);
            // The id is the product's index within this board, so the same ids appear in every
            // row.
            textView.setId(i);
            // The hint carries the product code for onClick to read back; the visible text is the
            // product name.
            textView.setHint(mDataSet.get(position).getProductList().get(i).getProductCode());
            textView.setText(mDataSet.get(position).getProductList().get(i).getProductName());
            // Every item shares this adapter as its listener. onClick works only from the tapped
            // view's hint and text, not from any position.
            textView.setOnClickListener(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(Dimens.course_std_list_textbox_height)));
            // Replaces the padding set a few lines above; this is the value that takes effect.
            textView.setPadding(25, 0, 0, 5);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Small text on mobile devices, medium otherwise. API 23 and later use the
            // setTextAppearance overload without a context.
            if (AppUtils.isMobileDevice(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textView.setTextAppearance( android.R.style.TextAppearance_Small);
                }
                else
                {
                    textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
                }

            }
            else { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textView.setTextAppearance( android.R.style.TextAppearance_Medium);
                }
                else
                {
                    textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
                }
            }
            AppUtils.setViewTypeface(context, textView, context.getString(StringResourceIds.opensans_regular_2));
            // Item colours follow the board row's selection: white text and the pressed-style
            // background on the highlighted row, black text elsewhere.
            if (selectedPosition == position) {
                AppUtils.setButtonBackground(context, textView, 1, ColorResources.transparent_bg,
                        ColorResources.gray, ColorResources.white, ColorResources.gray);
                textView.setTextColor(Color.WHITE);
            } else {
                AppUtils.setButtonBackground(context, textView, 1, ColorResources.transparent_bg,
                        ColorResources.all_selection_color, ColorResources.gray, ColorResources.white);
                textView.setTextColor(Color.BLACK);
            }
            holder.getRecyclerContainer().addView(textView);
        }
        // Both branches set the row background and title colour, so a recycled row loses any
        // earlier highlight.
        if (selectedPosition == position) {
            holder.mainContainer.setBackgroundColor(context.getResources().getColor(ColorResources.all_selection_color));
            holder.txtBoard.setTextColor(Color.WHITE);

        } else {
            holder.mainContainer.setBackgroundColor(Color.WHITE);
            holder.txtBoard.setTextColor(Color.BLACK);
        }

    }

    /**
     * Keeps the list reference; getItemCount is zero while it is null.
     */
    public void setData(ArrayList<Board> mDataSet) {
        this.mDataSet = mDataSet;
    }

    @Override
    public int getItemCount() {
        if (mDataSet != null) {
            return mDataSet.size();
        } else {
            return 0;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RoboCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_robo_course, parent, false);
        RoboCourseViewHolder vh = new RoboCourseViewHolder(v);
        return vh;
    }

    @Override
    public void onClick(View v) {

        // Builds the product purely from the tapped view: the code comes from the hint and the
        // name from the text, both trimmed. Course code, name and display name repeat those
        // values, and the product is always marked online with the premium plan.
        if (v instanceof TextView) {
            CourseProduct courseProduct = new CourseProduct();
            courseProduct.setOnline(true);
            courseProduct.setSubscriptionType(UserPlanType.PRIMIUM.toString());
            TextView courseView = (TextView) v;
            String productCode = courseView.getHint().toString().trim();
            courseProduct.setProductCode(productCode);
            String productName = courseView.getText().toString().trim();
            courseProduct.setProductName(productName);
            courseProduct.setCourseCode(courseView.getHint().toString().trim());
            courseProduct.setCourseName(courseView.getText().toString().trim());
            courseProduct.setCourseDisplayName(courseView.getText().toString().trim());
            listener.onCourseSelected(courseProduct);
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class RoboCourseViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtBoard;
        LinearLayout mainContainer;
        LinearLayout recyclerContainer;

        public RoboCourseViewHolder(View v) {
            super(v);
            txtBoard = (TextView) v.findViewById(ViewIds.txtBoard);
            mainContainer = (LinearLayout) v.findViewById(ViewIds.mainContainer);
            recyclerContainer = (LinearLayout) v.findViewById(ViewIds.recyclerContainer);
        }

        public LinearLayout getRecyclerContainer() {
            return recyclerContainer;
        }

        public TextView getTxtBoard() {
            return txtBoard;
        }
    }
}
