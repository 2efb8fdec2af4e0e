/*
 * Shared base for the search blocks: subclasses fill keywords and set keywordContainer, then
 * showKeywords turns the list into wrapped rows of rounded tags, each wired to
 * KeywordClickListener. Rows fill left to right by measuring each tag and starting a new row when
 * the running width would pass the screen's short side minus a reserve.
 */
package com.ixmeren.emall.app.android.fragment.search;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.fragment.CacheFragment;
import com.ixmeren.emall.app.android.utils.DensityUtil;

import java.util.ArrayList;

public abstract class SearchBlockFragment extends CacheFragment {
    /**
     * Margin on each side of every tag in dp, converted to px when drawing.
     */
    private static final int TAG_MARGIN_DP = 5;
    /**
     * Pixels subtracted from AppConfig.screenShortSide to give the row width limit.
     */
    private static final int WIDTH_RESERVE = 350;
    /**
     * Package-visible so subclasses in this package can refill it before calling showKeywords.
     */
    ArrayList<String> keywords = new ArrayList<String>();
    /**
     * One params object shared by all tags; its margins are reset on each showKeywords call.
     */
    private LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Set by subclasses in createContentView; showKeywords does nothing while it is null.
     */
    LinearLayout keywordContainer;

    protected void showKeywords() {
        if (keywordContainer != null) {
            // findViewById also matches the view it is called on, so when keywordContainer itself
            // has the id container it is returned here.
            LinearLayout container = (LinearLayout) keywordContainer.findViewById(R.id.container);
            if (container != null) {
                // Cleared first so a repeated call redraws instead of appending.
                container.removeAllViews();
                int margin = DensityUtil.dip2px(getActivity(), TAG_MARGIN_DP);
                tagParams.setMargins(margin, margin, margin, margin);
                // The first row keeps default layout params; later rows get MATCH_PARENT width.
                LinearLayout row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                int width = 0;
                // An empty keywords list adds no row, leaving the container empty.
                for (int i = 0; i < keywords.size(); i++) {
                    final String keyword = keywords.get(i);
                    TextView view = new TextView(getActivity());
                    view.setText(keyword);
                    view.setTextColor(getResources().getColor(R.color.text_color_gray_85));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.text_size_30));
                    view.setBackgroundResource(R.drawable.bg_round_corner_2px);
                    int innerMargin = DensityUtil.dip2px(getActivity(), 8);
                    view.setPadding(innerMargin + 5, innerMargin, innerMargin + 5, innerMargin);
                    view.setOnClickListener(new KeywordClickListener(this));
                    // measure(0, 0) uses an unspecified measure spec, giving the tag's natural
                    // width before it is placed.
                    view.measure(0, 0);
                    // 当前行放不下时，提交当前行并另起一行
                    if (view.getMeasuredWidth() + width + (margin * 2) > AppConfig.screenShortSide
                            - WIDTH_RESERVE && row.getChildCount() > 0) {
                        // The row limit is screenShortSide minus 350. For example, 1080 leaves 730
                        // px, so width 560 plus a 200 px tag plus 2 × 10 margin (780) moves the
                        // tag to a new row.
                        container.addView(row);
                        row = new LinearLayout(getActivity());
                        row.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        width = 0;
                    }
                    row.addView(view, tagParams);
                    // Only the tag's own width is added; margins are counted just for the tag
                    // being checked above.
                    width += view.getMeasuredWidth();
                    // The last keyword always closes its row.
                    if (i == keywords.size() - 1) {
                        container.addView(row);
                    }

                }
            }
        }
    }
}
