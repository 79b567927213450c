/*
 * Builds a bottom-sheet style view: a vertical stack of tappable text rows plus a cancel label and
 * a blank area, all reporting through one OnItemClickListener. Callers create it with builder, add
 * rows with one of the setData overloads, can recolor the cancel label, and register the listener;
 * the chained setters return this. Row taps report their zero-based index, while cancel and the
 * blank area both report -100, so listeners must treat that value as dismissal. Neither click path
 * checks for a null listener, so setOnItemClickListener has to run before the view can be tapped.
 */
package com.telrazo.agent.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrazo.agent.R;
import com.telrazo.agent.util.DimenTool;

import java.util.List;

public class BottomSheetPop extends LinearLayout {
    private final Context mContext;
    LinearLayout itemListLl;
    TextView cancelText;
    View emptyView;
    private OnItemClickListener mOnItemClickListener;

    private List<String> mList;

    public BottomSheetPop(Context context) {
        super(context);
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so contentView is this view itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_bottom_sheet, this);
        itemListLl= (LinearLayout) contentView.findViewById(R.id.ll_item_list);
        cancelText= (TextView) contentView.findViewById(R.id.cancel);
        emptyView = contentView.findViewById(R.id.empty);

        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // -100 is the value for "no item chosen"; it cannot clash with a row index, which
                // starts at 0.
                mOnItemClickListener.onItemClick(-100);
            }
        });

        // A tap on the blank area counts as cancel and sends the same -100.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(-100);
            }
        });
    }

    public static BottomSheetPop builder(Context context) {
        return new BottomSheetPop(context);
    }


    /**
     * Rows are appended to ll_item_list, so calling setData twice stacks both lists, and index
     * numbering restarts at 0 for the second batch. A null list adds nothing.
     */
    public BottomSheetPop setData(List<String> list) {
        mList=list;
        if (list!=null){
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(mContext);
                // Every row is full width and 50 dp tall. Rows after the first get a 1-pixel top
                // margin, leaving a thin gap between neighbouring rows.
                LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenTool.dip2px(mContext,50));
                if (i!=0){
                    params.setMargins(0,1,0,0);
                }
                textView.setLayoutParams(params);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                textView.setText(list.get(i));
                textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                // setTextSize with one argument uses sp, so rows are 18 sp.
                textView.setTextSize(18);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_333));
                // Copied into a final local so each anonymous listener captures its own row's
                // index.
                final int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(finalI);
                    }
                });
                itemListLl.addView(textView);
            }
        }
        return this;
    }

    /**
     * Builds rows the same way as setData(List), but the text uses the caller's color instead of
     * R.color.text_333. Gravity.CENTER is equivalent to the combined horizontal and vertical flags
     * used there.
     */
    public BottomSheetPop setData(List<String> list,int textColor) {
        mList=list;
        if (list!=null){
            for (int i = 0; i < list.size(); i++) {
                TextView textView = new TextView(mContext);
                LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenTool.dip2px(mContext,50));
                if (i!=0){
                    params.setMargins(0,1,0,0);
                }
                textView.setLayoutParams(params);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                textView.setText(list.get(i));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(18);
                // textColor is a packed ARGB color value, not a resource id.
                textView.setTextColor(textColor);
                final int finalI = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(finalI);
                    }
                });
                itemListLl.addView(textView);
            }
        }
        return this;
    }
    /**
     *设置取消文本的颜色
     */
    public  BottomSheetPop setCancelColor(int color) {
        // Expects a packed ARGB value such as Color.RED, not a resource id.
        cancelText.setTextColor(color);
        return this;
    }

    public interface OnItemClickListener {

        /**
         * pos is the row index from setData, or -100 for cancel or a tap on the blank area.
         */
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    public void afterView() {
    }

}
