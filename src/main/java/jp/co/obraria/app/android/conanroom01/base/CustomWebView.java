/*
 * RelativeLayout that holds a full-size WebView, set up through ConstBase.setWebViewSettings, and
 * a close ImageButton pinned to the top-right corner. Both constructors run init, which adds the
 * WebView first so the button added afterwards is drawn on top of it. setOnClickListener is
 * redirected to the button, so a listener given to this view fires only on close taps, not on the
 * page. loadUrl simply forwards to the WebView.
 */
package jp.co.obraria.app.android.conanroom01.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import jp.co.obraria.app.android.conanroom01.R;

/**
 * webview用view
 */
public class CustomWebView extends RelativeLayout {

	private WebView mWebView;
	private ImageButton mCloseButton;

    public CustomWebView(Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初期化
     */
    public void init(Context context) {
		this.mWebView = new WebView(context);
		RelativeLayout.LayoutParams webviewParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ConstBase.setWebViewSettings(context, this.mWebView.getSettings());

		// Added before the button; reversing the order would put the page over the close button.
		this.addView(mWebView, webviewParam);

        this.mCloseButton = new ImageButton(context);
        // 画像を再設定
        this.mCloseButton.setImageResource(R.drawable.closebtn2_2);
        // ボタンの背景画像を編集しない場合はnullを指定
        this.mCloseButton.setBackgroundDrawable(null);
		RelativeLayout.LayoutParams closebuttonParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closebuttonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Margins are in pixels: 10 down from the top, and a right margin of -10 that pushes the
        // button 10 px past the right edge.
        closebuttonParam.setMargins(0, 10, -10, 0);
		this.addView(mCloseButton, closebuttonParam);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Overridden so that callers wiring up a close action reach the button rather than the
        // whole layout.
        this.mCloseButton.setOnClickListener(listener);
    }

    public void loadUrl(String url) {
        this.mWebView.loadUrl(url);
    }
}
