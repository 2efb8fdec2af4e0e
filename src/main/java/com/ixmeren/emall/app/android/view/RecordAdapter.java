/*
 * Supplies the rows of the browse-record list and reads the owner's records on every call, so it
 * follows reload, setRecords and deletions. A row is built in code only when no recycled view is
 * passed in, and its child views are cached in a ViewHolder stored as the row's tag. Later binding
 * only updates the text, the image and the delete button. The delete button carries the record as
 * its tag and the row position as its id, which RecordDeleteListener relies on.
 */
package com.ixmeren.emall.app.android.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmeren.emall.app.android.AppConfig;
import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.view.common.ColorFilterTextView;
import com.ixmeren.emall.app.android.vo.BrowseRecord;

class RecordAdapter extends BaseAdapter {
	final BrowseRecordView owner;

	RecordAdapter(BrowseRecordView owner) {
		this.owner = owner;
		// remindColor has no initializer, so its declaration below does not overwrite the value
		// set here in the constructor.
		this.remindColor = owner.getResources().getColor(R.color.red_remind);
	}

	int remindColor;

	@Override
	public int getCount() {
		return owner.records.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BrowseRecord record = owner.records.get(position);
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			LinearLayout productsLayout = new LinearLayout(owner.appContext);
			productsLayout.setBackgroundResource(R.drawable.corner_white);
			productsLayout.setOrientation(LinearLayout.HORIZONTAL);
			productsLayout.setPadding(10, 10, 10, 10);
			holder.image = new ImageView(owner.appContext);
			TitleBarView.applyIconStyle(holder.image);
			holder.titleText = new TextView(owner.appContext);
			holder.titleText.setMaxLines(2);
			holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
			holder.priceText = new TextView(owner.appContext);
			holder.deleteButton = new ColorFilterTextView(owner.appContext);

			holder.titleText.setTextAppearance(owner.appContext, android.R.style.TextAppearance_Medium_Inverse);
			holder.priceText.setTextColor(remindColor);
			holder.priceText.setPadding(0, 0, TitleBarView.SPACE_S, 0);
			holder.deleteButton.setBackgroundResource(R.drawable.bt_cancel);
			TwoSideLayout layout = new TwoSideLayout(owner.appContext);

			LinearLayout infoContainer = new LinearLayout(owner.appContext);
			infoContainer.setOrientation(LinearLayout.VERTICAL);
			infoContainer.addView(holder.titleText);
			infoContainer.addView(holder.priceText);
			infoContainer.setPadding(TitleBarView.SPACE_S, 0, 0, 0);
			layout.leftPane.addView(infoContainer);
			((RelativeLayout.LayoutParams)layout.rightPane.getLayoutParams())
					.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The right pane is aligned to its parent's top, so the delete button sits at the
			// row's top right while the title and price fill the left.
			layout.rightPane.addView(holder.deleteButton);

			RelativeLayout imagePane = new RelativeLayout(owner.appContext);
			imagePane.setGravity(Gravity.CENTER);
			imagePane.addView(holder.image);

			productsLayout.addView(imagePane);
			productsLayout.addView(layout, TitleBarView.FILL_WRAP_PARAMS);

			LinearLayout rcLayout = new LinearLayout(owner.appContext);
			view = rcLayout;
			rcLayout.setPadding(TitleBarView.SPACE_S, TitleBarView.SPACE_XXS, TitleBarView.SPACE_S, TitleBarView.SPACE_XXS);
			rcLayout.addView(productsLayout);
					
	    	// Blocking descendant focus stops the clickable delete button from taking focus, so
	    	// taps elsewhere on the row still reach the list's item click listener.
	    	rcLayout.setDescendantFocusability(LinearLayout.FOCUS_BLOCK_DESCENDANTS);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Rebound on every call because a recycled row still holds the tag, id and listener set
		// for its previous position.
		holder.deleteButton.setTag(record);
		holder.deleteButton.setOnClickListener(owner.deleteListener);
		// The id is the row position, which the delete listener later uses as the index to remove
		// from records.
		holder.deleteButton.setId(position);
        holder.titleText.setText(record.getProName());
        holder.priceText.setText(AppConfig.CURRENCY_SYMBOL + record.getPrice());
		// The size suffix from TitleBarView is appended directly to the default image URL, with no
		// separator added.
		ImageLoader.getInstance().displayImage(record.getDefaultImageUrl()+ TitleBarView.IMAGE_SIZE_SUFFIX, holder.image);
		return view;
	}

	/**
	 * Holds a row's child views so recycled rows are rebound without rebuilding or searching the
	 * view tree.
	 */
	class ViewHolder {
		public TextView titleText, priceText;
		public ImageView image;
		public ColorFilterTextView deleteButton;
	}

}
