/*
 * A centred loading dialog built from the loadingdialog layout and the Dialog style; setLoadText
 * changes its message at any time after construction.
 */
package com.solnetra.gooddoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;

public class LoadingDialog extends Dialog {
	
	private TextView loadtext;
	private Context mContext ;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams lp;
	
	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		this.mContext = context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View LoadView = inflater.inflate(R.layout.loadingdialog, null);
		loadtext = (TextView)LoadView.findViewById(R.id.loading_text);
		setContentView(LoadView);
		
		// The window attributes are edited after setContentView and written back with
		// setAttributes so the changes apply.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// A dim amount of 0 leaves the screen behind undimmed, while an alpha of 1 keeps the
		// dialog fully opaque.
		lp.dimAmount = 0.0f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		
	}
	
	public void setLoadText(String content){
		loadtext.setText(content);
	}

}
