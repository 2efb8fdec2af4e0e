/*
 * Builds an invoice editing form inside a title bar frame. The form has a fixed invoice type row,
 * a personal or unit title choice, a hidden three-line title field capped at 60 characters, an
 * invoice content spinner and a confirm button. The constructor stores the OrdInvoice first
 * because initViews pre-fills the form from it. Choice changes, confirm and back are handled by
 * listener objects that receive this view, with its package-private fields such as
 * invoiceEditText, productTypeSpinner and checkedTypeId.
 */
package com.ixmeren.emall.app.android.view.cart;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.PreAliPayResult;
import com.ixmeren.emall.app.android.callbackbeans.mlwbeans.OrdInvoice;
import com.ixmeren.emall.app.android.utils.CacheUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.view.common.MyButton;

public class InvoiceEditView extends TitleBarView {

	Context context;
	protected PreAliPayResult payResult;
	OrdInvoice invoice;
	private LinearLayout.LayoutParams childParams = new android.widget.LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	EditText invoiceEditText;
	Spinner productTypeSpinner;

	public InvoiceEditView(Context activity,OrdInvoice invoice) {
		super(activity, 2);
		context = activity ;
		this.invoice = invoice;
		headerLayout.setBackgroundResource(R.drawable.corner_headred) ;
		setTitleResource(R.string._editbill);
		// backListener is already assigned here, because field initializers run right after super
		// returns and before this line.
		setLeftButton(0, R.drawable.title_top_back, backListener);
		initViews();
	}
	/**
	 * Fixed ids let the radio group report which button is checked. checkedTypeId starts at the
	 * personal id, matching the personal button checked by default.
	 */
	final private int personalId = 811;
	final private int unitId = 812;
	final private int submitId = 100;
	/**
	 * Radio labels. The first also identifies a saved personal title during pre-fill.
	 */
	String[] invoiceTypes = new String []{"个人","单位"};
	int checkedTypeId = 811;
	
	private void initViews(){
		contentLayout.setBackgroundColor(context.getResources().getColor(R.color.ucenter_bg_color));
		childParams.setMargins(SPACE_MICRO, SPACE_MICRO, SPACE_MICRO, SPACE_MICRO);
		LinearLayout mainLayout = new LinearLayout(context);
		
		TextView invoiceTypeLabel = new TextView(context);
		TextView invoiceTypeContent = new TextView(context);
		TextView invoiceHeadLabel = new TextView(context);
		TextView invoiceProductTypeLabel = new TextView(context);
		// Title text for the unit choice. It is added to the form and then hidden.
		invoiceEditText = new EditText(context);
		invoiceEditText.setLines(3);
		invoiceEditText.setGravity(Gravity.TOP);
		invoiceEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(60)});
		invoiceEditText.setBackgroundResource(R.drawable.corner_white);
		invoiceTypeLabel.setText(R.string.invoice_type);
		invoiceTypeContent.setText(R.string.invoice_type_normal);
		invoiceHeadLabel.setText(R.string.invoice_head);
		invoiceProductTypeLabel.setText(R.string.invoice_content);
		
		RadioGroup invoiceTypeBox = new RadioGroup(context);
		invoiceTypeBox.setOrientation(LinearLayout.HORIZONTAL);
		invoiceTypeBox.setOnCheckedChangeListener(checkedListener);
		RadioButton personal = new RadioButton(context);
		RadioButton unit = new RadioButton(context);
		personal.setId(personalId);
		unit.setId(unitId);
		// The trailing spaces add room between the two buttons in the horizontal group.
		personal.setText(invoiceTypes[0] + "        ");
		unit.setText("" + invoiceTypes[1]);
		personal.setButtonDrawable(R.drawable.btn_radio);
		unit.setButtonDrawable(R.drawable.btn_radio);
		personal.setTextColor(Color.BLACK);
		unit.setTextColor(Color.BLACK);
		// Checked before being added, so the group starts with personal selected.
		personal.setChecked(true);
		invoiceTypeBox.addView(personal);
		invoiceTypeBox.addView(unit);
		
		productTypeSpinner = new Spinner (context);
		// Keeps the spinner at least half the screen width plus 10 pixels.
		productTypeSpinner.setMinimumWidth(CacheUtil.getScreenWidth(context)/2+10);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.invoice_product_type));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		productTypeSpinner.setAdapter(adapter);
		
		
		MyButton submit = new MyButton(context);
		submit.setBackgroundResource(R.drawable.btn_blue);
		submit.setText(android.R.string.ok);
		submit.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		submit.setOnClickListener(submitListener);
		submit.setId(submitId);
		submit.setPadding(SPACE_L, SPACE_XXXS, SPACE_L, SPACE_XXXS);
		
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.addView(submit, SIDE_BUTTON_PARAMS);
		buttonLayout.setPadding(SPACE_XS, SPACE_XS, SPACE_XS, SPACE_XS);
		
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		mainLayout.addView(createRow(invoiceTypeLabel,	invoiceTypeContent),	childParams);
		mainLayout.addView(createRow(invoiceHeadLabel,	invoiceTypeBox),	childParams); //个人、单位
		mainLayout.addView(invoiceEditText);
		invoiceEditText.setVisibility(View.GONE);
		mainLayout.addView(createRow(invoiceProductTypeLabel,	productTypeSpinner),	childParams);
		mainLayout.addView(buttonLayout);
		mainLayout.setPadding(SPACE_XS, SPACE_XS, SPACE_XS,	SPACE_XS);
		
		invoiceTypeLabel	.setTextAppearance(context,android.R.style.TextAppearance_Medium_Inverse);
		invoiceTypeContent	.setTextAppearance(context,android.R.style.TextAppearance_Medium_Inverse);
		invoiceHeadLabel	.setTextAppearance(context,android.R.style.TextAppearance_Medium_Inverse);
		invoiceProductTypeLabel	.setTextAppearance(context,android.R.style.TextAppearance_Medium_Inverse);
		
		// A saved title equal to the first label keeps personal checked. Any other saved title
		// checks unit and fills the text field, but only when saved content also exists; an empty
		// title leaves the default.
		if(!TextUtils.isEmpty(invoice.getInvoiceHead())){
			if(invoiceTypes[0].equals(invoice.getInvoiceHead())){
				personal.setChecked(true);
			}else{
				if(!TextUtils.isEmpty(invoice.getInvoiceContent())){
					unit.setChecked(true);
					invoiceEditText.setText(invoice.getInvoiceHead());
				}
			}
		}
		// Selects the saved content by its position in the adapter; with none saved, the
		// detailed-bill string from resources is selected.
		if(!TextUtils.isEmpty(invoice.getInvoiceContent())){
			productTypeSpinner.setSelection(((ArrayAdapter<String>)productTypeSpinner.getAdapter()).getPosition(invoice.getInvoiceContent()));
		} else {
			productTypeSpinner.setSelection(((ArrayAdapter<String>)productTypeSpinner.getAdapter()).getPosition(getResources().getString(R.string._bill_detail)));
		}
		contentLayout.addView(mainLayout,FILL_PARAMS);
	}

	/**
	 * Puts left and right side by side in a horizontal row, centred vertically.
	 */
	private View createRow(View left, View right) {
		LinearLayout tmpLayout = new LinearLayout(context);
		tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
		tmpLayout.setGravity(Gravity.CENTER_VERTICAL);
		tmpLayout.addView(left);
		tmpLayout.addView(right);
		return tmpLayout;
	}

	/**
	 * These listeners are created during field initialization, before the constructor body runs,
	 * so initViews can attach them.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new InvoiceTypeCheckedListener(this);

	private View.OnClickListener submitListener = new InvoiceSubmitListener(this);

	View.OnClickListener backListener= new ActivityRefreshListener(this);
}
