/*
 * Shows a clear icon at the right end only while the field holds text, and refreshes it after each
 * edit. A touch release inside the icon's strip, measured from the right padding, counts as a tap
 * on the icon. That tap clears the text and tells the optional listener.
 */
package com.veltaro.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it holds text
 */
public class EditTextWithDelete extends EditText {

	public interface OnDeleteListener {
		void onDelete(View v);
	}

	private Drawable imgDelete;
	private OnDeleteListener onDeleteListener;

	public EditTextWithDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgDelete = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables draws with the drawable's own bounds, so these bounds must be set
		// first.
		imgDelete.setBounds(0, 0, imgDelete.getIntrinsicWidth(), imgDelete.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				setDeleteIcon();
			}
		});
		// Sets the icon for any text the layout already supplied, before an edit fires the
		// watcher.
		setDeleteIcon();
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		onDeleteListener = listener;
	}

	private void setDeleteIcon() {
		setCompoundDrawables(null, null, length() > 0 ? imgDelete : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, a 300-pixel-wide view with 10 padding on the right and a 48-wide icon
		// treats releases at x above 300 - 10 - 48 = 242 as icon taps.
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
				&& event.getX() > getWidth() - getPaddingRight() - imgDelete.getIntrinsicWidth()) {
			setText("");
			if (onDeleteListener != null) onDeleteListener.onDelete(this);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
