/*
 * Shows an on-screen number pad in a popup and collects up to six characters in pwdBuilder,
 * optionally starting from a given string. Each of the eleven keys gets a touch listener tied to
 * its slot in tvNums. On press, a key appends its text, or the delete key removes the last
 * character, and the new string is reported through ItemClickListener. Entering the sixth
 * character dismisses the popup, and getPwd reads the collected text at any time.
 */
package com.telrazo.agent.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrazo.agent.R;

public class NoKeyboardPop extends PopupWindow{
	Context context;
	TextView[] tvNums=null;
	TextView tvOne;
	TextView tvTwo;
	TextView tvThree;
	TextView tvFour;
	TextView tvFive;
	TextView tvSix;
	TextView tvSeven;
	TextView tvEight;
	TextView tvNine;
	TextView tvZero;
	TextView tvDel;
	ItemClickListener listener;
	public NoKeyboardPop(Context context,String pwd) {
		this.context=context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_num_input,null);
		tvOne= (TextView) contentView.findViewById(R.id.tvOne);
		tvTwo= (TextView) contentView.findViewById(R.id.tvTwo);
		tvThree= (TextView) contentView.findViewById(R.id.tvThree);
		tvFour= (TextView) contentView.findViewById(R.id.tvFour);
		tvFive= (TextView) contentView.findViewById(R.id.tvFive);
		tvSix= (TextView) contentView.findViewById(R.id.tvSix);
		tvSeven= (TextView) contentView.findViewById(R.id.tvSeven);
		tvEight= (TextView) contentView.findViewById(R.id.tvEight);
		tvNine= (TextView) contentView.findViewById(R.id.tvNine);
		tvZero= (TextView) contentView.findViewById(R.id.tvZero);
		tvDel= (TextView) contentView.findViewById(R.id.tvDel);
		// The array order sets the index each MyOnTouchListener receives; the key's text, not its
		// position, decides what gets appended.
		tvNums=new TextView[]{tvOne,tvTwo,tvThree,tvFour,tvFive,tvSix,tvSeven,tvEight,tvNine,tvZero,tvDel};
		// 6 is only the starting capacity; the limit comes from the len<6 check in onTouch. A
		// starting string longer than six characters is kept whole, so nothing can be added until
		// deletes bring it below six.
		pwdBuilder= new StringBuilder(6);
		if (pwd!=null){
			pwdBuilder.append(pwd);
		}
		for (int i=0;i<tvNums.length ;i++ ){
			tvNums[i].setOnTouchListener(new MyOnTouchListener(i));
		}
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);		
	}

	public void setItemClickListener(ItemClickListener listener){
		this.listener=listener;
	}
	public class MyOnTouchListener implements View.OnTouchListener{
		/**
		 * Index into tvNums for the key this listener is attached to.
		 */
		private int pos=-1;
		MyOnTouchListener(int pos){
			this.pos=pos;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the press acts, so one tap adds one character even though move and up events
			// also arrive.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				String num=tvNums[pos].getText().toString();
				// Keys with empty text are ignored.
				if (num.equals("")){
					return false;
				}
				int len=pwdBuilder.length();
				// The delete key is recognized by its label text. On an empty buffer it does
				// nothing and no callback fires.
				if (num.equals("删除")){
					if (len>0){
						pwdBuilder.deleteCharAt(len-1);
						if (listener!=null){
							listener.onNuberClick(pwdBuilder.toString(),false);
						}
					}
				}else if (len<6){
					pwdBuilder.append(num);
					if (listener!=null){
						listener.onNuberClick(pwdBuilder.toString(),true);
					}
					// len was read before the append, so 5 means the buffer now holds six
					// characters. For example, "12345" plus "6" reports "123456" to the listener
					// and then dismisses the popup.
					if (len ==5){
						NoKeyboardPop.this.dismiss();
					}
				}
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}

	public String getPwd(){
		return pwdBuilder.toString();
	}

	public  interface ItemClickListener {
		/**
		 * pwd is the whole buffer after the change; add is true for an appended character and
		 * false for a deletion.
		 */
		void onNuberClick(String pwd,boolean add);
	}
	/**
	 * Public and mutable, so outside code can change the buffer directly; the six-character limit
	 * is checked only inside onTouch.
	 */
	public  StringBuilder pwdBuilder;
}
