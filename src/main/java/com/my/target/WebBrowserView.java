/*
 * Builds an in-app web browser as a vertical stack: a toolbar with a close button, the page title
 * and host, and an open-outside button; then a thin progress bar, a one-pixel divider and a
 * WebView. The constructor only creates the child views. configureWebView must run afterwards to
 * apply WebView settings, install the clients and build the layout. Link clicks stay inside the
 * WebView and update the host line, while title and load progress arrive from the chrome client,
 * with the progress bar and divider taking turns. Clicks go through ToolbarClickListener, which
 * reads the package-private buttons and listener. destroy detaches both clients and releases the
 * WebView.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;

public class WebBrowserView extends LinearLayout {

    public static final String OPEN_OUTSIDE_DESCRIPTION = "Open outside";
    public static final String CLOSE_DESCRIPTION = "Close";
    /**
     * Assigned once when the class loads and shared by every instance; the title container's
     * RIGHT_OF and LEFT_OF rules refer to these ids.
     */
    public static final int leftButtonId;
    public static final int rightButtonId;
    static {
        leftButtonId = UiHelper.generateViewId();
        rightButtonId = UiHelper.generateViewId();
    }
    private final RelativeLayout toolbar;
    private final WebView webView;
    /**
     * Package-private so ToolbarClickListener can match the clicked view against it.
     */
    final ImageButton closeButton;
    private final LinearLayout titleContainer;
    /**
     * Shows only the scheme and host produced by simplifyUrl, not the full url.
     */
    final TextView urlText;
    /**
     * Hidden until the first page title arrives.
     */
    final TextView titleText;
    private final FrameLayout closeContainer;
    private final FrameLayout openContainer;
    final ImageButton openButton;
    /**
     * Visible only while a load is below 100; the divider takes its place afterwards.
     */
    final ProgressBar progressBar;
    final View divider;
    /**
     * Converts dp values to pixels for the toolbar fallback height, icon stroke, padding and
     * progress bar height.
     */
    private final UiHelper sizer;

    public CloseListener getListener() {
        return listener;
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * May be null, in which case a close click does nothing.
     */
    CloseListener listener;

    /**
     * Only creates the child views; none is configured or added to this layout until
     * configureWebView runs.
     */
    public WebBrowserView(Context context) {
        super(context);
        this.toolbar = new RelativeLayout(context);
        this.webView = new WebView(context);
        this.closeButton = new ImageButton(context);
        this.titleContainer = new LinearLayout(context);
        this.urlText = new TextView(context);
        this.titleText = new TextView(context);
        this.closeContainer = new FrameLayout(context);
        this.openContainer = new FrameLayout(context);
        this.openButton = new ImageButton(context);
        // The horizontal style gives a determinate bar whose progress drawable buildLayout casts
        // to LayerDrawable and edits layer by layer.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.divider = new View(context);
        sizer = UiHelper.create(context);
    }

    /**
     * With goBack, lets a host walk the WebView history before closing, for example on a back
     * press.
     */
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }

    /**
     * Clears both clients first so no callback updates the title, url or progress views during
     * teardown; the WebView must not be used after destroy.
     */
    public void destroy() {
        this.webView.setWebChromeClient(null);
        this.webView.setWebViewClient(null);
        this.webView.destroy();
    }

    /**
     * Loads the page in full but shows a shortened form: for scheme https, host a.b and path /c,
     * the url line shows the scheme, then ://, then a.b.
     */
    public void setUrl(String url) {
        this.webView.loadUrl(url);
        this.urlText.setText(simplifyUrl(url));
    }

    /**
     * Call once, after construction and before display; a second call would add the same child
     * views again, which throws IllegalStateException because they already have a parent.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView() {
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Together with the wide viewport, pages load zoomed out to fit their full width on
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pinch zoom works without the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // DOM storage and the app cache let pages keep data, with the cache kept in the app's
        // cache directory.
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());

        // Every link is loaded in this same WebView rather than passed to another app, and the
        // host line follows it; returning true reports that the callback handled the url.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                urlText.setText(simplifyUrl(url));
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Uses the WebView's current title rather than the argument; once shown, the title
                // line stays visible for later pages.
                titleText.setText(view.getTitle());
                titleText.setVisibility(View.VISIBLE);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown and the divider hidden only on the first partial value of a
                // load, since later values find the bar already visible.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                }
                progressBar.setProgress(newProgress);
                // At 100 the bar hides and the divider returns; a load whose only report is 100
                // just sets the value on a bar that stays hidden.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        });
        buildLayout();
    }

    /**
     * Called only from configureWebView; it sets sizes, ids and styles on the children, then
     * attaches them, so every id rule is in place before the views are added.
     */
    private void buildLayout() {
        // root layout attributes
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final ToolbarClickListener clickListener = new ToolbarClickListener(this);

        // webview
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.webView.setLayoutParams(layoutParams);

        // toolbar
        TypedValue height = new TypedValue();
        // Falls back to 50dp but takes the theme's action bar height when the theme defines one,
        // so the toolbar matches the app bar.
        int toolbarHeight = sizer.dpToPx(50);
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, height, true)) {
            // The attribute holds a complex dimension, which must be converted with the display
            // metrics to get pixels.
            toolbarHeight = TypedValue.complexToDimensionPixelSize(height.data, getResources().getDisplayMetrics());
        }
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, toolbarHeight);
        this.toolbar.setLayoutParams(layoutParams);

        // close container
        layoutParams = new LayoutParams(toolbarHeight, toolbarHeight);
        this.closeContainer.setLayoutParams(layoutParams);
        this.closeContainer.setId(leftButtonId);
        // close button
        FrameLayout.LayoutParams flparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flparams.gravity = Gravity.CENTER;
        this.closeButton.setLayoutParams(flparams);
        // Passes a quarter of the toolbar height and 2dp in pixels; for a 56-pixel toolbar the
        // first argument is 14.
        this.closeButton.setImageBitmap(IconFactory.createCloseIcon(toolbarHeight / 4, sizer.dpToPx(2)));
        this.closeButton.setContentDescription(CLOSE_DESCRIPTION);
        this.closeButton.setOnClickListener(clickListener);

        // open container
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(toolbarHeight, toolbarHeight);
        // From API 18 the button aligns to the end edge, following layout direction; earlier
        // versions pin it to the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        this.openContainer.setLayoutParams(relativeLayoutParams);
        this.openContainer.setId(rightButtonId);
        // open button
        flparams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        flparams.gravity = Gravity.CENTER;
        this.openButton.setLayoutParams(flparams);
        this.openButton.setImageBitmap(IconFactory.createExternalIcon(getContext()));
        this.openButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.openButton.setContentDescription(OPEN_OUTSIDE_DESCRIPTION);
        this.openButton.setOnClickListener(clickListener);
        UiHelper.setBackgroundColors(this.closeButton, Color.TRANSPARENT, 0xffcccccc);
        UiHelper.setBackgroundColors(this.openButton, Color.TRANSPARENT, 0xffcccccc);

        // title container
        relativeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title fills the gap between the two containers and relies
        // on their ids having been set above.
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftButtonId);
        relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, rightButtonId);
        this.titleContainer.setLayoutParams(relativeLayoutParams);
        this.titleContainer.setOrientation(VERTICAL);
        // 4dp of padding on every side keeps the text clear of the two button containers.
        this.titleContainer.setPadding(sizer.dpToPx(4), sizer.dpToPx(4), sizer.dpToPx(4), sizer.dpToPx(4));

        // title
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Starts hidden, so before any title arrives the url line alone shows in the toolbar.
        this.titleText.setVisibility(View.GONE);
        this.titleText.setLayoutParams(layoutParams);
        this.titleText.setTextColor(0xff000000);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.titleText.setSingleLine();
        // Middle ellipsis keeps both the start and end of a long title visible on one line.
        this.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // url
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.urlText.setLayoutParams(layoutParams);
        this.urlText.setSingleLine();
        this.urlText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        this.urlText.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // progress
        ColorDrawable progressColor = new ColorDrawable(0xff03a9f4);
        ClipDrawable progressClip = new ClipDrawable(progressColor, Gravity.START, ClipDrawable.HORIZONTAL);
        ColorDrawable backgroundColor = new ColorDrawable(0xffe1f5fe);
        LayerDrawable progressDrawable = (LayerDrawable) this.progressBar.getProgressDrawable();
        progressDrawable.setDrawableByLayerId(android.R.id.background, backgroundColor);
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progressClip);
        this.progressBar.setProgressDrawable(progressDrawable);
        // A 2dp strip across the full width, starting empty.
        layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizer.dpToPx(2));
        this.progressBar.setLayoutParams(layoutParams);
        this.progressBar.setProgress(0);

        // assemble the views together
        this.titleContainer.addView(this.titleText);
        this.titleContainer.addView(this.urlText);

        this.closeContainer.addView(this.closeButton);
        this.openContainer.addView(this.openButton);

        // Only the title container carries position rules; without a rule the close container sits
        // at the toolbar's top start corner.
        this.toolbar.addView(this.closeContainer);
        this.toolbar.addView(this.titleContainer);
        this.toolbar.addView(this.openContainer);

        // The root stacks, top to bottom: toolbar, progress bar, divider, then the WebView, which
        // as the last child takes the remaining height.
        addView(this.toolbar);

        divider.setBackgroundColor(0xffaaaaaa);
        // One pixel tall at any density; it starts hidden and shows once a load reaches 100.
        relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        this.divider.setVisibility(View.GONE);
        this.divider.setLayoutParams(relativeLayoutParams);
        addView(this.progressBar);
        addView(this.divider);
        addView(this.webView);
    }

    /**
     * Keeps only the scheme and host, dropping port, path, query and fragment; a url that does not
     * parse, or that has no host, such as a relative one, is returned unchanged.
     */
    final String simplifyUrl(String url) {
        try {
            URI u = new URI(url);
            if (u.getHost() != null) return u.getScheme() + "://" + u.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Hands the WebView's current url to any app that handles ACTION_VIEW; it does nothing when no
     * page has loaded, and when no app can take the intent the exception is caught and only
     * logged.
     */
    final void openInExternalBrowser() {
        final String url = this.webView.getUrl();
        if (TextUtils.isEmpty(url))
            return;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(getContext() instanceof Activity)) {
                // Starting an activity from a non-Activity context requires a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.log("unable to open url " + url);
        }
    }
}
