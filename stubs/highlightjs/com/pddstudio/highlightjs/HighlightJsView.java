/*
 * Stand-in for the HighlightJsView of the highlight.js Android library, which no registry here
 * serves: a WebView that shows the source as preformatted text in the theme's colours, marked
 * with the language's name. It highlights nothing.
 */
package com.pddstudio.highlightjs;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pddstudio.highlightjs.models.Language;
import com.pddstudio.highlightjs.models.Theme;

public class HighlightJsView extends WebView {
    private Theme theme = Theme.ANDROID_STUDIO;
    private Language language = Language.BASH;

    public HighlightJsView(Context context) {
        super(context);
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setHighlightLanguage(Language language) {
        this.language = language;
    }

    public void setSource(String source) {
        String html = "<html><body style=\"margin:0\"><pre style=\"background:" + theme.getBackground()
                + ";color:" + theme.getForeground() + ";padding:8px\"><code class=\"" + language.getName()
                + "\">" + TextUtils.htmlEncode(source) + "</code></pre></body></html>";
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
