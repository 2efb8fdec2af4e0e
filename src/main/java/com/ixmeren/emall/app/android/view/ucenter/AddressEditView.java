/*
 * A title-bar page for adding a receive address (original null) or editing one. Edits go into
 * draft, a separate copy of original. The area picker writes province, city and county into the
 * same draft and then calls showArea. save() copies the text fields into draft, validates them in
 * a fixed order and submits through RequestManager. The reply reaches SaveResultListener through
 * requestHandler, and that listener sets selectedAddress and pops the page. The static
 * selectedAddress is shared with the list view and its listeners, and is how a picked or newly
 * saved address gets back to the caller.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.utils.CheckUtil;
import com.ixmeren.emall.app.android.utils.StringUtil;
import com.ixmeren.emall.app.android.utils.ToastUtil;
import com.ixmeren.emall.app.android.view.TitleBarView;

public class AddressEditView extends TitleBarView {
	Context context;
	/**
	 * Null means the page creates a new address. It is never modified, so save can compare draft
	 * against it to detect changes.
	 */
	AddressResult original = null;
	/**
	 * The working copy sent to the server. AreaPickClickListener hands this same object to the
	 * area picker, so picked codes land here directly.
	 */
	AddressResult draft = new AddressResult();
	ResultHandler requestHandler;

	/**
	 * Static so the address chosen or saved here survives after this page is popped; it is set,
	 * read and cleared from several listeners.
	 */
	public static AddressResult selectedAddress;

	private EditText nameEdit;
	private EditText mobileEdit;
	TextView areaView;
	private EditText addressEdit;
	private CheckBox defaultCheck;

	View.OnClickListener backListener = new BackClickListener5(this);
	private View.OnClickListener saveListener = new SaveClickListener(this);
	protected LoadCallback resultListener = new SaveResultListener(this);

	public AddressEditView(Context context, AddressResult address) {
		super(context, 2);
		this.context = context;
		this.original = address;
		// Must run before the area picker can be opened, because the picker edits draft and would
		// otherwise start from empty codes.
		copyOriginal();

		headerLayout.setBackgroundResource(R.drawable.corner_headred);
		if (address == null) {
			setTitleResource(R.string._addaddress);
		} else {
			setTitleResource(R.string._editaddress);
		}
		setLeftButton(0, R.drawable.title_top_back, backListener);
		setRightButton(R.string._save, R.drawable.btn_round_corner, saveListener);

		// Built after resultListener is assigned, since field initialisers run before the
		// constructor body.
		requestHandler = new ResultHandler(context, resultListener);

		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.address_editor,
				contentLayout);
		TextView tipText = (TextView) contentLayout
				.findViewById(R.id.ae_receiver_tip);
		tipText.setText(String.format(this.getResources().getString(R.string._receiver), ""));
		nameEdit = (EditText) contentLayout
				.findViewById(R.id.receiver_name);
		mobileEdit = (EditText) contentLayout
				.findViewById(R.id.receiver_mobile);
		areaView = (TextView) contentLayout
				.findViewById(R.id.receiver_area);
		areaView.setOnClickListener(new AreaPickClickListener(this));
		addressEdit = (EditText) contentLayout
				.findViewById(R.id.receiver_address);
		addressEdit.setHint("如：民族路1号院3单元");
		addressEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				60) });
		mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digit-only keyboard plus an 11-character cap, which matches the length isMobileNO is
		// asked to accept.
		mobileEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		defaultCheck = (CheckBox) contentLayout
				.findViewById(R.id.is_default_address);
		if (original != null) {
			nameEdit.setText(original.getRecvName());
			mobileEdit.setText(original.getMobile());
			areaView.setText(original.getProvince() + "    "
					+ original.getCity() + "    " + original.getCounty());
			addressEdit.setText(original.getDetailAddr());
			defaultCheck.setChecked(original.getIsDefault() == 1);
		}
		contentLayout.setBackgroundResource(R.drawable.background);
	}

	/**
	 * Copies field by field so draft and original stay distinct objects; editing draft never
	 * alters the list's entry, and equals in save can see differences.
	 */
	private void copyOriginal() {
		if (original != null) {
			draft.setRecvAddrId(original.getRecvAddrId());
			draft.setUid(original.getUid());
			draft.setProvince(original.getProvince());
			draft.setProvinceCode(original.getProvinceCode());
			draft.setCity(original.getCity());
			draft.setCityCode(original.getCityCode());
			draft.setCounty(original.getCounty());
			draft.setCountyCode(original.getCountyCode());
			draft.setZipCode(original.getZipCode());
			draft.setDetailAddr(original.getDetailAddr());
			draft.setMobile(original.getMobile());
			draft.setPhone(original.getPhone());
			draft.setIsDefault(original.getIsDefault());
			draft.setRecvName(original.getRecvName());
		}
	}

	/**
	 * Writes the inputs into draft before validating, so draft carries the typed values even when
	 * a check fails.
	 */
	final void save() {
		draft.setRecvName(nameEdit.getText().toString().trim());
		draft.setMobile(mobileEdit.getText().toString());
		draft.setDetailAddr(addressEdit.getText().toString().trim());
		draft.setIsDefault(defaultCheck.isChecked() ? 1 : 0);

		// The checks run in order, and only the first failure is reported. Each failure shows a
		// toast and moves focus to the offending field.
		String name = nameEdit.getText().toString().trim();
		int nameLength = name.length();
		// Trimmed length must be 2 to 10: "  Li  " trims to "Li" (2) and passes, while a single
		// character fails.
		if (nameLength < 2 || nameLength > 10) {
			ToastUtil.toastInCenter(context, R.string.err_edit_address_bad_name);
			nameEdit.requestFocus();
		} else if (((original != null && !name.equals(original.getRecvName())) || original == null)
				&& !StringUtil.isUserName(name)) {
			// Reached when the name is new, or changed from the original, and fails isUserName; an
			// unchanged existing name skips this pattern check.
			ToastUtil.toastInCenter(context, R.string.err_edit_address_bad_name);
			nameEdit.requestFocus();
		} else if (!CheckUtil.isMobileNO(mobileEdit.getText().toString().trim())) {
			ToastUtil.toastInCenter(context, getResources().getString(
					R.string.err_bad_mobile_no));
			mobileEdit.requestFocus();
		} else if (areaView.getText().toString().trim().length()<1) {
			// The area text only becomes non-empty through initViews or showArea, so a new address
			// must go through the picker first.
			ToastUtil.toastInCenter(context, "请选择区域信息");
			areaView.requestFocus();
		} else if (addressEdit.getText().length() < 8){
			// The detail address is checked untrimmed, so spaces count toward the minimum of 8
			// characters.
			ToastUtil.toastInCenter(context, "请输入更加详细的街道地址信息\n如：民族路1号院3单元");
			addressEdit.requestFocus();
		} else {
			if (original != null){
				// Equality relies on AddressResult.equals. When nothing differs, no request is
				// sent and the page just closes.
				if (!draft.equals(original)){
					// The final flag is false for an update of an existing address.
					RequestManager.getInstance().submitReceiveInfo(context, draft, requestHandler, false);
					setLoading(true);
				} else {
					// nothing changed: just close the editor
					InputMethodManager imm = (InputMethodManager) context.
							getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard before popping, because the focused field is about to
					// leave the window.
					imm.hideSoftInputFromWindow(areaView.getWindowToken(),0);
					backListener.onClick(null);
				}
			} else{
				// The flag is true when creating; SaveResultListener then reads the new id from
				// the reply.
				RequestManager.getInstance().submitReceiveInfo(context, draft, requestHandler, true);
				setLoading(true);
			}
		}
	}

	/**
	 * Called after the area picker fills draft. changeNull2Str keeps an unset part from showing as
	 * null, and setError(null) clears any earlier error mark.
	 */
	public void showArea() {
		areaView.setText(CheckUtil.changeNull2Str(draft.getProvince()) + "    " + CheckUtil.changeNull2Str(draft.getCity())
				+ "    " + CheckUtil.changeNull2Str(draft.getCounty()));
		areaView.setError(null);
	}
}
