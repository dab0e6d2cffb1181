/*
 * Shows a dialog over a dimmed background with a title, message text, an optional image loaded by
 * Picasso, and one or two buttons. The constructors only store their arguments. onCreate sets the
 * custom_dialog layout and then binds views, titles, content and button listeners in that order,
 * because every binder uses the views that bindViews looks up. The back key is ignored.
 */
package com.cynotec.byapps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 *
 * 자체적으로 생성한 alert 입니다.
 * 핸드폰 버튼 false처리 했습니다.
 */
public class CustomDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    private Button leftButton;
    private Button rightButton;

    private String title;
    private String leftButtonText;
    private String rightButtonText;
    private String content;
    private String imageUrl;
    /**
     * Applied to the message text view in bindContent.
     */
    private int gravity;
    
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private Context context;

    /**
     * Two-button dialog with no image.
     */
    public CustomDialog(Context context, String title, String content, int gravity,
                         String leftButtonText, String rightButtonText,
                         View.OnClickListener leftListener, View.OnClickListener rightListener)
    {
        // The translucent, untitled theme lets the layout draw its own frame over the dimmed
        // screen.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.title = title;
        this.content = content;
        // An empty imageUrl makes bindContent hide the image view. This constructor leaves context
        // unset, and the empty URL keeps the Picasso call from running.
        this.imageUrl = "";
        this.gravity = gravity;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    public CustomDialog(Context context, String title, String content, String imageUrl, int gravity,
                        String leftButtonText, String rightButtonText,
                        View.OnClickListener leftListener, View.OnClickListener rightListener)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.gravity = gravity;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    /**
     * Single-button form: rightListener stays null, which makes bindButtonListeners hide the right
     * button.
     */
    public CustomDialog(Context context, String title, String content, String imageUrl, int gravity,
                        String leftButtonText, View.OnClickListener leftListener)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;

        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.gravity = gravity;
        this.leftButtonText = leftButtonText;
        // rightButtonText stays null, so bindTitle gives the right button null text before it is
        // hidden.
        this.leftListener = leftListener;
    }

    private void bindViews()
    {
        this.titleView = findViewById(R.id.tv_title);
        this.contentView = findViewById(R.id.tv_content);
        this.imageView = findViewById(R.id.tv_img);
        this.leftButton = findViewById(R.id.bt_left);
        this.rightButton = findViewById(R.id.bt_right);
    }

    private void bindButtonListeners(View.OnClickListener leftListener,
                                     View.OnClickListener rightListener)
    {
        // When both listeners are null, neither button gets a click handler and both stay visible.
        if (leftListener != null && rightListener != null)
        {
            leftButton.setOnClickListener(leftListener);
            rightButton.setOnClickListener(rightListener);
        }
        else if (leftListener != null && rightListener == null)
        {
            leftButton.setOnClickListener(leftListener);
            // When it is the only button, the left button switches to the tab_ok_click background.
            leftButton.setBackgroundResource(R.drawable.tab_ok_click);
            rightButton.setVisibility(View.GONE);
        }
    }

    private void bindTitle(String title)
    {
        titleView.setText(title);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
    }

    private void bindContent(String content)
    {
        contentView.setText(content);
        contentView.setGravity(gravity);
        // An empty URL hides the image view; any other value is loaded into it asynchronously by
        // Picasso.
        if (imageUrl.equals("")) {
        	this.imageView.setVisibility(View.GONE);
		} else {
			Picasso.with(context).load(imageUrl).into(imageView);
		}
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window attributes and turns on dimming behind the
        // dialog at 0.3.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmlp.dimAmount = 0.3f;
        getWindow().setAttributes(wmlp);

        // The layout must be set before bindViews, or findViewById would find no views.
        setContentView(R.layout.custom_dialog);

        bindViews();
        bindTitle(title);
        bindContent(content);
        bindButtonListeners(leftListener, rightListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning false for back means Dialog never starts tracking the key, so its default
    	// cancel-on-back does not run.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
    }
}
