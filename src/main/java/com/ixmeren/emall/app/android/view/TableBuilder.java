/*
 * Builds scrollable Android table views from string arrays and lists, and serves as the focus and
 * touch listener that highlights tappable rows and cells. createTable and createTruncatedTable
 * both go through buildTable, which sizes each column from measured text widths, widens columns to
 * fill the screen, and wraps a fixed header row plus a vertically scrolling data area in a
 * horizontal scroll view. buildTable and createKeyValueList store the context that stretchColumns
 * later reads for the screen width, while createStyledTable is static and takes its colors from
 * resources.
 */
package com.ixmeren.emall.app.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.common.BorderTextView;

import java.util.List;

public class TableBuilder implements OnFocusChangeListener, OnTouchListener{
	private Context context;
	
	/**
	 * Cell texts longer than this are shortened when truncation is on; both values are static, so
	 * changing them affects every builder.
	 */
	public static int maxTextLength = 23;
	/**
	 * Characters kept in a shortened cell before the ellipsis; it must not exceed maxTextLength
	 * plus one, or substring throws on the shortest shortened text.
	 */
	public static int previewLength = 10;
	/**
	 * Tag for gray rows and their linked cells; the listeners compare tags to this same instance
	 * with ==, so the tag set must be this field itself.
	 */
	private String grayTag = "GRAY";
	private int defaultColor = Color.WHITE;
	private int alternateColor = 0xffdfdfdf;
	private int headerColor = 0xfff6b068;
	private int paddingLeft = 7;
	private int paddingBottom = 3;
	private int paddingRight = 3;
	private int textSize = 24;
	/**
	 * One params object shared by every cell this builder adds to a row.
	 */
	private LayoutParams cellParams = new TableRow.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	
	/**
	 * create a table with columnKey as the header row and dataTable as the data rows
	 */
	public HorizontalScrollView createTable(Context context, String[] columnKey, String[][] dataTable, OnClickListener listener) {
		return createTruncatedTable(context, columnKey, dataTable, listener, false);
	}
	/**
	 * Like createTable, but truncates long cell text when truncated is true
	 */
	public HorizontalScrollView createTruncatedTable(Context context, String[] columnKey, String[][] dataTable, OnClickListener listener, boolean truncated) {
		return this.buildTable(context, columnKey, dataTable, listener, truncated, -1, null);
	}
	
	/**
	 * Build a table
	 * 
	 * @param context
	 *            상하문
	 * @param columnKey
	 *            key
	 * @param dataTable
	 *            대상데이터
	 * @param listener
	 *            리스너, null일가능성 허용
	 * @param truncated
	 *            첨삭여부
	 * @param highlightIndex
	 *            필요한경우 지정한 레너에서 현시(-1이면 현시하지 않는다)
	 * @param highlightListener
	 *            listener for highlightView, set to null if don't what this
	 *            feature.
	 */
	public HorizontalScrollView buildTable(Context context, String[] columnKey,
			String[][] dataTable, OnClickListener listener, boolean truncated,
			int highlightIndex, OnClickListener highlightListener) {
		// Stored for stretchColumns, which runs further down and reads the screen width through
		// it.
		this.context = context;
		int columainLength = columnKey.length;
		int[] cellWidth = new int[columainLength];
		BorderTextView[] headers = new BorderTextView[columainLength];
		TableLayout table = new TableLayout(context);
		// Only the first column may stretch when the table has more width than its cells need.
		table.setColumnStretchable(0, true);

		// add headers
		TableRow tableRow = new TableRow(context);
		tableRow.setBackgroundColor(headerColor);
		// Header text is 23, cell text 21, or 22 when rows are clickable.
		float cellTextSize = textSize - 1;
		float cellValueTextSize = textSize - 3;
		for (int i = 0; i < columainLength; i++) {
			BorderTextView title = new BorderTextView(context);
			title.setText(columnKey[i]);
			title.setTextSize(cellTextSize);
			title.setPadding(3, 5, 2, 3);
			// Header width is its measured text plus 10, capped at 250, so a 120 px label gives
			// 130. The text size is set first because measureWidth uses the view's paint.
			cellWidth[i] = measureWidth(title, columnKey[i]);
			cellWidth[i] = cellWidth[i] > 250 ? 250 : cellWidth[i];
			title.setWidth(cellWidth[i]);
			title.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			headers[i] = title;
			tableRow.addView(title, cellParams);
		}
		table.addView(tableRow);

		// add data rows
		TableLayout dataTableLayout = new TableLayout(context);
		ScrollView dataTableScrollView = new ScrollView(context);
		cellValueTextSize = (listener != null) ? (cellValueTextSize + 1) : cellValueTextSize;
		if (dataTable != null) {
			int rowCount = dataTable.length;
			for (int i = 0; i < rowCount; i++) {
				tableRow = new TableRow(context);
				// Row id is the data row index, so the shared click listener can tell which row
				// was tapped from the view it receives.
				tableRow.setId(i);
				if (listener != null) {
					tableRow.setFocusable(true);
					tableRow.setOnFocusChangeListener(this);
					tableRow.setOnTouchListener(this);
					tableRow.setOnClickListener(listener);
				}
				// Odd rows are gray and tagged, and their linked cells copy the tag, so focus and
				// touch restore gray instead of white.
				if (i % 2 == 1) {
					tableRow.setBackgroundColor(alternateColor);
					tableRow.setTag(grayTag);
				}
				for (int j = 0; j < columainLength; j++) {
					BorderTextView cell = new BorderTextView(context);
					// A data row shorter than columnKey throws here; the exception is caught and
					// the empty cell is still added, so the row keeps every column. Extra values
					// in longer rows are ignored.
					try {
						if (truncated) {
							if (dataTable[i][j] != null
									&& dataTable[i][j].length() > maxTextLength) {
								if (tableRow.getTag() != null
										&& tableRow.getTag().equals(grayTag)) {
									cell.setTag(grayTag);
								}
								cell.setFocusable(true);
								cell.setOnFocusChangeListener(this);
								cell.setOnTouchListener(this);

								String cellContent = dataTable[i][j];
								// A 30-character text shows its first 10 characters plus an
								// ellipsis, underlined in blue, and a click opens the full text in
								// a dialog.
								cell.setText(Html.fromHtml("<u><font color='"
										+ "#0000FF" + "' >"
										+ cellContent.substring(0, previewLength)
										+ "...</font></u>"));
								cell.setOnClickListener(new MessageClickListener(this, context, cellContent));
							} else {
								cell.setText(dataTable[i][j]);
							}
						} else {
							cell.setText(dataTable[i][j]);
						}
						if (j == highlightIndex && highlightListener != null) {
							if (tableRow.getTag() != null
									&& tableRow.getTag().equals(grayTag)) {
								cell.setTag(grayTag);
							}
							// Wraps the cell's current text, which may already be a shortened
							// preview, so the highlight column keeps its ellipsis.
							cell.setText(Html.fromHtml("<u><font color='"
									+ "#0000FF" + "' >" + cell.getText()
									+ "</font></u>"));
							cell.setFocusable(true);
							cell.setOnFocusChangeListener(this);
							cell.setOnTouchListener(this);
							cell.setOnClickListener(highlightListener);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					cell.setTextSize(cellValueTextSize);
					cell.setPadding(3, 5, 2, 3);
					// A column widens to the widest text seen so far, still capped at 250, and its
					// header follows so headers and cells line up.
					int actualWidth = measureWidth(cell, cell.getText().toString());
					if (cellWidth[j] < actualWidth) {
						cellWidth[j] = actualWidth;
						cellWidth[j] = cellWidth[j] > 250 ? 250 : cellWidth[j];
						headers[j].setWidth(cellWidth[j]);
					}
					cell.setWidth(cellWidth[j]);
					cell.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

					tableRow.addView(cell, cellParams);
					// Runs once, after the last cell of the last row, when every column width is
					// final.
					if (i == rowCount - 1 && j == columainLength - 1) {
						this.stretchColumns(headers, tableRow, cellWidth);
					}
				}
				dataTableLayout.addView(tableRow);
			}
		}
		// With a null dataTable only the header row is built and the scroll view stays empty.
		dataTableScrollView.addView(dataTableLayout);
		table.setPadding(paddingLeft, 1, paddingRight, paddingBottom);
		HorizontalScrollView hScrollView = new HorizontalScrollView(context);
		hScrollView.setForegroundGravity(Gravity.CENTER);
		table.addView(dataTableScrollView);
		hScrollView.addView(table);

		return hScrollView;
	}
	
	/**
	 * Spreads the remaining screen width evenly over the columns when the table is narrower than the screen
	 * @param headers header cells to widen
	 * @param tableRow row whose cells are widened
	 * @param cellWidth current column widths, updated in place
	 */
	private void stretchColumns(BorderTextView[] headers, TableRow tableRow, int[] cellWidth){
		int widthSum = 0;
		int cellCount = cellWidth.length;
		for(int m = 0; m < cellCount; m++) {
			widthSum += cellWidth[m];
		}
		// Subtracts paddingLeft and paddingBottom, 7 + 3, from the screen width; on a 720 px
		// screen with widths summing to 410, 710 − 410 = 300 is split over 3 columns as 100 each,
		// and any integer remainder is dropped.
		if(widthSum < CacheUtil.getScreenWidth(context) - paddingLeft - paddingBottom){
			int average = (CacheUtil.getScreenWidth(context) - paddingLeft - paddingBottom - widthSum)/cellCount;
			// Only the headers and the last row's cells are widened here.
			for(int t=0; t < tableRow.getChildCount(); t++){
				cellWidth[t] = cellWidth[t] + average;
				headers[t].setWidth(cellWidth[t]);
				((BorderTextView)tableRow.getChildAt(t)).setWidth(cellWidth[t]);
			}
		}
	}

	/**
	 * The OnFocusChangeListener for the data rows and cells
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focused views turn orange; on losing focus, gray-tagged views go back to the alternate
		// gray and others to white.
		if (hasFocus) {
			v.setBackgroundColor(0xffff8e00);
		} else {
			if (v.getTag() == grayTag) {
				v.setBackgroundColor(alternateColor);
			} else {
				v.setBackgroundColor(defaultColor);
			}
		}
	}
	

	@Override
	public boolean onTouch(View view, MotionEvent arg) {
		// A press turns the view orange; any other action, including move, restores its base
		// color, and returning false lets click listeners still fire.
		switch(arg.getAction()){
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundColor(0xffff8e00);
			break;
		default:
			if (view.getTag() == grayTag) {
				view.setBackgroundColor(alternateColor);
			} else {
				view.setBackgroundColor(defaultColor);
			}
			break;
		}
		return false;
	}

	public LinearLayout createKeyValueList(Context context, String[] keys, String[] values){
		this.context = context;
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		ScrollView dataTableScrollView = new ScrollView(context);
		TableLayout table = new TableLayout(context);
		// The value column stretches to take spare width; keys are capped at 200 px wide.
		table.setColumnStretchable(1, true);
		
		// values is read at each key index, so it needs at least as many entries as keys.
		for(int i=0; i < keys.length; i++){
			TableRow tableRow = new TableRow(context);
			BorderTextView key = new BorderTextView(context);
			key.setText(keys[i]);
			key.setTextSize(20);
			key.setWidth(LayoutParams.WRAP_CONTENT);
			key.setMaxWidth(200);
			key.setGravity(Gravity.TOP | Gravity.LEFT);
			key.setBackgroundColor(headerColor);
			tableRow.addView(key, cellParams);
			
			BorderTextView value = new BorderTextView(context);
			value.setText(values[i]);
			value.setGravity(Gravity.TOP | Gravity.LEFT);
			value.setBackgroundColor(alternateColor);
			tableRow.addView(value, cellParams);
			
			table.addView(tableRow);
		}
		dataTableScrollView.addView(table);
		container.addView(dataTableScrollView);
		return container;
		
	}
	/**
	 * @param header view whose paint measures the text
	 * @param text text to measure
	 * @return the width of the text plus a margin of 10
	 */
	private int measureWidth(BorderTextView header, String text){
		 // Uses the view's own paint, so the result depends on the text size set on it before the
		 // call.
		 Paint p = header.getPaint();  
		    int textWidth = (int) p.measureText(text);
		    return textWidth + 10;
	}

	/**
	 * Uses no builder state; colors come from app resources and both columns share keyTextSize in
	 * sp.
	 */
	public static TableLayout createStyledTable(Context context, List<String> keys, List<String> values, float keyTextSize){
		TableLayout keyTable = new TableLayout(context);
		keyTable.setColumnStretchable(1, true);
		// The value column can both stretch and shrink, so it takes spare width or narrows to fit
		// its parent.
		keyTable.setColumnShrinkable(1, true);
		LayoutParams cellParams = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		int borderColor = context.getResources().getColor(R.color.table_border_goldern);
		int keyTextColor = context.getResources().getColor(R.color.text_content_color);
		int keyBackColor = context.getResources().getColor(R.color.table_left_color);
		int valueBasicTextColor = context.getResources().getColor(R.color.title_color);
		int valueBackColor = context.getResources().getColor(R.color.table_right_color);
		
		// values must have at least as many entries as keys; extra values are ignored.
		for(int i=0; i < keys.size(); i++) {
			TableRow currentRow = new TableRow(context);
			BorderTextView currentKey = new BorderTextView(context, borderColor);
			currentKey.setText(keys.get(i));
			currentKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyTextSize);
			currentKey.setGravity(Gravity.CENTER);
			currentKey.setPadding(TitleBarView.SPACE_S, 4, TitleBarView.SPACE_S, 4);
			currentKey.setTextColor(keyTextColor);
			currentKey.setBackgroundColor(keyBackColor);
			currentRow.addView(currentKey, cellParams);

			BorderTextView currentValue = new BorderTextView(context, borderColor);
			currentValue.setText(values.get(i));
			currentValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyTextSize);
			currentValue.setGravity(Gravity.CENTER);
			currentValue.setTextColor(valueBasicTextColor);
			currentValue.setBackgroundColor(valueBackColor);
			currentValue.setPadding(4, 4, 4, 4);
			currentRow.addView(currentValue, cellParams);
			keyTable.addView(currentRow);
		}
		return keyTable;
	}
}
