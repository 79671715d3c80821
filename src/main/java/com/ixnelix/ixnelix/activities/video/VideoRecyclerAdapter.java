/*
 * Renders a single video note as one RecyclerView row, or a loading row while the note is being
 * fetched. VideoData decides what is shown: getItemCount and getItemViewType read its loading flag
 * and note. onBindViewHolder walks the note's blocks in order, turning paragraphs, headings, lists
 * and code into views appended to the row's LinearLayout. It then appends previous, contents and
 * next actions that call back into VideoHandler. Generated views use dp margins and sp text sizes
 * through Utils.dpToPixel and createCommonTextView.
 */
package com.ixnelix.ixnelix.activities.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnelix.ixnelix.R;
import com.ixnelix.ixnelix.activities.LoadingViewHolder;
import com.ixnelix.ixnelix.network.models.VideoNote;
import com.ixnelix.ixnelix.utilities.Utils;
import com.pddstudio.highlightjs.HighlightJsView;
import com.pddstudio.highlightjs.models.Language;
import com.pddstudio.highlightjs.models.Theme;

import java.net.URLDecoder;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "VideoRecyclerAdapter";

    /**
     * Holds the container that onBindViewHolder clears and refills with generated block views on
     * each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        public ViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.video_linear_layout);
        }
    }

    private final Context context;
    private final VideoData data;
    private final VideoHandler videoHandler;

    public VideoRecyclerAdapter(Context context, VideoData data, VideoHandler videoHandler) {
        this.context = context;
        this.data = data;
        this.videoHandler = videoHandler;
    }

    /**
     * Type 0 is the loading row and 1 the note row; the position is ignored because the adapter
     * shows at most one item.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.getLoading()) {
            return 0;
        }

        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 0 gets the loading layout and any other value
        // gets the note container.
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == 0) {
            View view = inflater.inflate(R.layout.loading, parent, false);
            return new LoadingViewHolder(view);
        }

        View view = inflater.inflate(R.layout.recycler_item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A loading row has nothing to bind.
        if (getItemViewType(position) == 0) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;

        // The holder may be rebound for a newer note, so earlier block views are cleared first;
        // without this a second bind would append every block again.
        viewHolder.linearLayout.removeAllViews();

        if (data.getNote() != null) {
            for (VideoNote.Block block: data.getNote().getBlocks()) {
                // Blocks are rendered in list order, and a type outside these four cases adds
                // nothing. Each cast relies on the block's data matching its type; a mismatch
                // would throw ClassCastException.
                switch (block.getType()) {
                    case NOTE_BLOCK_PARAGRAPH:
                        renderParagraph(viewHolder, (VideoNote.ParagraphData) block.getData());
                        break;

                    case NOTE_BLOCK_HEAD:
                        renderHead(viewHolder, (VideoNote.HeadData) block.getData());
                        break;

                    case NOTE_BLOCK_LIST:
                        renderList(viewHolder, (VideoNote.ListData) block.getData());
                        break;

                    case NOTE_BLOCK_CODE:
                        renderCode(viewHolder, (VideoNote.CodeData) block.getData());
                        break;
                }
            }

            // With attachToRoot true, inflate adds the action bar after the last block and returns
            // the container itself, so the lookups below search the whole container.
            View view = LayoutInflater.from(this.context).inflate(R.layout.video_actions,
                    viewHolder.linearLayout, true);

            TextView previous = view.findViewById(R.id.video_previous);
            TextView contents = view.findViewById(R.id.video_tutorial_contents);
            TextView next = view.findViewById(R.id.video_next);

            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoHandler.goToPreviousVideo();
                }
            });

            contents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoHandler.showTutorialContent();
                }
            });

            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoHandler.goToNextVideo();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With loading true the count is 1 (the loading row), with a note present it is 1, and
        // with no note and no loading it is 0, so nothing is shown.
        return !data.getLoading() && data.getNote() == null ? 0 : 1;
    }

    private void renderParagraph(ViewHolder holder, VideoNote.ParagraphData data) {
        // Paragraph text is parsed as HTML, and LinkMovementMethod makes its links clickable;
        // links are tinted with the app's orange color. Text is 16sp with a 10dp top margin.
        TextView paragraph = createCommonTextView(16, 10);
        paragraph.setLinkTextColor(context.getResources().getColor(R.color.orange_app));
        paragraph.setText(Html.fromHtml(data.getText()));
        paragraph.setMovementMethod(LinkMovementMethod.getInstance());

        holder.linearLayout.addView(paragraph);
    }

    private void renderHead(ViewHolder holder, VideoNote.HeadData data) {
        // The heading level picks the size in sp: 1 gives 30, 2 gives 25, 3 gives 23, 4 gives 22,
        // 5 gives 18, and any other level, such as 0 or 6, keeps 16.
        int level = data.getLevel();
        int textSize = 16;

        switch (level) {
            case 1:
                textSize = 30;
                break;

            case 2:
                textSize = 25;
                break;

            case 3:
                textSize = 23;
                break;

            case 4:
                textSize = 22;
                break;

            case 5:
                textSize = 18;
                break;
        }

        // Headings get 15dp above them and bold text; their text is set as plain text, not parsed
        // as HTML.
        TextView title = createCommonTextView(textSize, 15);
        title.setText(data.getText());
        title.setTypeface(null, Typeface.BOLD);

        holder.linearLayout.addView(title);
    }

    private void renderList(ViewHolder holder, VideoNote.ListData data) {
        // Each item becomes its own horizontal row, indented 20dp, holding a marker and then the
        // item text.
        for (int i = 0; i < data.getItems().size(); i++) {
            LinearLayout wrapper = new LinearLayout(this.context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            lp.setMargins(Math.round(Utils.dpToPixel(this.context, 20.0F)), 0, 0, 0);
            wrapper.setLayoutParams(lp);

            wrapper.setOrientation(LinearLayout.HORIZONTAL);

            TextView text = createCommonTextView(16, 5);
            // Ordered lists number from 1, so the third item (i = 2) shows 3; any other style
            // shows a bullet.
            text.setText(data.getStyle().equals("ordered") ? String.valueOf(i + 1) : "●");

            wrapper.addView(text);

            TextView item = createCommonTextView(16, 5);

            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // These params replace the ones createCommonTextView set, so the item's effective
            // margins are 6dp left and 4dp top rather than 5dp top.
            itemLayoutParams.setMargins(Math.round(Utils.dpToPixel(this.context, 6.0F)), Math.round(Utils.dpToPixel(this.context, 4.0F)), 0, 0);
            item.setLayoutParams(itemLayoutParams);

            item.setText(Html.fromHtml(data.getItems().get(i)));

            wrapper.addView(item);

            holder.linearLayout.addView(wrapper);
        }
    }

    private void renderCode(ViewHolder holder, VideoNote.CodeData data) {
        // The source arrives Base64-encoded and URL-encoded
        byte[] decoded = Base64.decode(data.getCode(), Base64.DEFAULT);
        // The bytes become a String in the platform's default charset. A Base64 decoding error is
        // thrown before the try, so this method does not catch it.
        String code = new String(decoded);

        try {
            // URL decoding turns %xx escapes into UTF-8 characters and + into a space, so a%2Bb+c
            // becomes a+b c. A malformed escape throws, lands in the outer catch, and that block
            // is left out.
            String decodedCode = URLDecoder.decode(code, "UTF-8");

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            lp.setMargins(
                    Math.round(Utils.dpToPixel(this.context, 20.0F)),
                    Math.round(Utils.dpToPixel(this.context, 10.0F)),
                    Math.round(Utils.dpToPixel(this.context, 20.0F)),
                    0
            );

            HighlightJsView highlightJsView = new HighlightJsView(this.context);
            highlightJsView.setPadding(
                    Math.round(Utils.dpToPixel(this.context, 20.0F)),
                    Math.round(Utils.dpToPixel(this.context, 20.0F)),
                    Math.round(Utils.dpToPixel(this.context, 20.0F)),
                    0
            );
            highlightJsView.setLayoutParams(lp);
            // Night mode yes picks a dark highlight theme; anything else picks a light one.
            highlightJsView.setTheme(isDarkTheme() ? Theme.ANDROID_STUDIO : Theme.ATELIER_CAVE_LIGHT);

            try {
                // The language name is upper-cased to match an enum constant, so python is looked
                // up as PYTHON. An unknown or null name throws, and the fallback maps exactly
                // javascript to JAVA_SCRIPT and every other name to BASH. With a null name the
                // equals call in the catch throws again, so the outer catch skips the block.
                highlightJsView.setHighlightLanguage(Language.valueOf(data.getLanguage().toUpperCase()));
                Log.d(TAG, "renderCode: lang " + Language.valueOf(data.getLanguage().toUpperCase()));
            } catch (Exception e) {
                Log.e(TAG, "renderCode: found error:" + e.getMessage());
                Log.e(TAG, "renderCode: found error lang:" + data.getLanguage());
                if (data.getLanguage().equals("javascript")) {
                    highlightJsView.setHighlightLanguage(Language.JAVA_SCRIPT);
                } else {
                    highlightJsView.setHighlightLanguage(Language.BASH);
                }
            }

            highlightJsView.setSource(decodedCode);

            // Nothing is added for this block when any step above throws.
            holder.linearLayout.addView(highlightJsView);
        } catch (Exception e) {
            Log.e(TAG, "renderCode: found error:" + e.getMessage());
        }
    }

    private Boolean isDarkTheme() {
        // Masks uiMode down to its night bits; yes gives true, while no and undefined both give
        // false.
        switch (this.context.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;

            case Configuration.UI_MODE_NIGHT_NO:
                return false;

            default:
                return false;
        }
    }

    /**
     * Builds the wrap-content TextView every text block uses: size is in sp and top is a top
     * margin in dp rounded to whole pixels. The text color is the theme's colorOnSecondary,
     * resolved through references so it follows the current theme.
     */
    private TextView createCommonTextView(int size, int top) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, Math.round(Utils.dpToPixel(this.context, top)), 0, 0);

        TextView ret = new TextView(this.context);
        ret.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        ret.setLayoutParams(lp);

        TypedValue typedValue = new TypedValue();
        this.context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorOnSecondary, typedValue, true);
        int color = typedValue.data;

        ret.setTextColor(color);

        return ret;
    }
}
