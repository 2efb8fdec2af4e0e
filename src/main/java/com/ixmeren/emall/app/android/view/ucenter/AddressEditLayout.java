/*
 * Lets the user pick a delivery region by drilling down a list: the list shows the child zones of
 * one parent code, and two header selectors above it show the chosen province and city. The
 * constructor seeds the selectors from the given address and loads the children of the deepest
 * known code. loadZones either shows a list already held in zoneCache or starts a background
 * request whose result comes back through addressTask. showZones always reads its list from
 * zoneCache, so a list has to be stored there under its parent code before callBuildZone shows it.
 * handleBack walks back up one level at a time.
 */
package com.ixmeren.emall.app.android.view.ucenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmeren.emall.app.android.R;
import com.ixmeren.emall.app.android.callbackbeans.AddressResult;
import com.ixmeren.emall.app.android.callbackbeans.AddressZoneResult;
import com.ixmeren.emall.app.android.http.RequestManager;
import com.ixmeren.emall.app.android.http.ResultHandler;
import com.ixmeren.emall.app.android.listener.LoadCallback;
import com.ixmeren.emall.app.android.task.BaseTask;
import com.ixmeren.emall.app.android.view.TitleBarView;
import com.ixmeren.emall.app.android.vo.RequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址编辑页
 */
public class AddressEditLayout extends TitleBarView {
    ZoneSelector provinceView;
    ZoneSelector cityView;
    private ListView zoneList;
    private final int provinceViewId = 100001;
    private final int cityViewId = 100002;
    /**
     * Depth sent as the level parameter of each request: 1 for the root list, 2 under a province,
     * 3 under a city. A cache hit in loadZones raises it by one.
     */
    int level =1 ;
    private AdapterView.OnItemClickListener itemClickListener = new AddressZoneItemClickListener(this);
    private View.OnClickListener backClickListener = new ReceiveAddressClickListener(this);
    private View.OnClickListener zoneClickListener = new TabClickListener(this);

    /**
     * Zones currently shown; showZones points this at the cached list for a code instead of
     * copying into it.
     */
    List<AddressZoneResult> zones = new ArrayList<AddressZoneResult>();

    /**
     * Root parent code. showZones compares code lengths against it to decide which selectors to
     * hide, and handleBack gets a province's parent by dropping its last two characters.
     */
    String rootCode = "1000";
    String currentCode = "1000";

    /**
     * Child zone lists keyed by parent code; loadZones only treats a non-empty entry as a hit, so
     * an empty list is requested again.
     */
    Map<String,List<AddressZoneResult>> zoneCache = new HashMap<String, List<AddressZoneResult>>();

    AddressResult address;

    ResultHandler addressTask;

    /**区域加载回调事件*/
    private LoadCallback addressListener = new ZoneLoadCallback(this);

    private BaseAdapter zoneAdapter = new AreaAdapter(this);

    Context context;

    public AddressEditLayout(Context context, AddressResult address){
        super(context);
        this.context = context;
        this.address = address;
        headerLayout.setBackgroundResource(R.drawable.corner_headred);
        this.setTitleResource(R.string._editaddress);
        setLeftButton(0, R.drawable.title_top_back, backClickListener);
        // addressTask has to exist before any loadZones call below, since each request is handed
        // this handler.
        addressTask = new ResultHandler(context,addressListener);
        initViews();
        // One object is reused for province and city. This works because setZone copies the name
        // into the text view and stores the code string, so later setters on tmp leave the
        // province selector unchanged.
        AddressZoneResult tmp = new AddressZoneResult();
        // Picks the start depth from what the address holds. Province and city codes give level 3
        // and the city's children; a province alone gives level 2 and its children; anything else
        // gives level 1 and the root list.
        if (!TextUtils.isEmpty(address.getProvince())
                &&!TextUtils.isEmpty(address.getProvinceCode())) {
            tmp.setAreaCode(address.getProvinceCode());
            tmp.setAreaName(address.getProvince());
            provinceView.setZone(tmp);
            provinceView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(address.getCity())
                    &&!TextUtils.isEmpty(address.getCityCode())){
                tmp.setAreaCode(address.getCityCode());
                tmp.setAreaName(address.getCity());
                cityView.setZone(tmp);
                cityView.setVisibility(View.VISIBLE);
                level = 3;
                loadZones(address.getCityCode());
            }else{
                level =2;
                loadZones(address.getProvinceCode());
            }
        }else{
            level = 1;
            loadZones(rootCode);

        }
    }
    private void initViews(){
        provinceView = new ZoneSelector(context);
        cityView = new ZoneSelector(context);
        provinceView.setId(provinceViewId);
        cityView.setId(cityViewId);
        provinceView.setOnClickListener(zoneClickListener);
        cityView.setOnClickListener(zoneClickListener);
        zoneList = new ListView(context);
        // A transparent cache colour hint keeps the list from drawing a solid background while it
        // scrolls.
        zoneList.setCacheColorHint(0x00000000);
        zoneList.setOnItemClickListener(itemClickListener);
        zoneList.setAdapter(zoneAdapter);
        LinearLayout llayout = new LinearLayout(context);
        llayout.setOrientation(LinearLayout.VERTICAL);
        llayout.addView(provinceView);
        llayout.addView(cityView);
        llayout.addView(zoneList,FILL_PARAMS);
        contentLayout.addView(llayout);

        TextView tips = new TextView(context);
        tips.setTextAppearance(context,android.R.style.TextAppearance_Medium_Inverse);
        tips.setText("注：*号表示支付货到付款");
        tips.setPadding(SPACE_L, SPACE_XXXS, SPACE_L, SPACE_XXXS);
        tips.setTextColor(getResources().getColor(R.color.red_remind));
        footerLayout.addView(tips);
        // The footer is switched to wrap its content so the tip text sets its height.
        footerLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**点击返回事件*/
    public boolean handleBack() {
        // Goes up one level and returns false, or returns true when no selector is visible so the
        // caller can perform the normal back action. Hiding the city reloads the province's
        // children at level 2; hiding the province reloads the children of the province's parent
        // at level 1.
        boolean flag = false;
        if(cityView.getVisibility()==View.VISIBLE){
            cityView.setVisibility(View.GONE);
            level=2;
            loadZones(provinceView.getSelectedCode());
        }else if(provinceView.getVisibility()==View.VISIBLE){
            provinceView.setVisibility(View.GONE);
            String tmp = provinceView.getSelectedCode();
            // The parent code is the province code minus its last two characters, e.g. "100012"
            // gives "1000"; a code shorter than two characters would make substring throw.
            tmp = tmp.substring(0,tmp.length()-2);
            level = 1;
            loadZones(tmp);
        }else{
            flag = true;
        }
        return flag;
    }

    // 供其他类调用私有的显示方法
    static void callBuildZone(AddressEditLayout layout, String code) {
        // Gives other classes in the package access to the private showZones.
        layout.showZones(code);
    }

    /**在列表中显示区域信息*/
    private void showZones(String code){
        // Precondition: zoneCache holds a list for code, since zones.size() below is called on
        // what this lookup returns. Selector visibility follows code length: a code no longer than
        // the root ("1000") hides both selectors, one up to two characters longer hides only the
        // city, and longer codes leave both as they are.
        zones = zoneCache.get(code);
        if(code.length()<=rootCode.length()){
            provinceView.setVisibility(View.GONE);
            cityView.setVisibility(View.GONE);
        }else if((code.length()-2)<=rootCode.length()){
            cityView.setVisibility(View.GONE);
        }
        zoneAdapter.notifyDataSetChanged();
        if(zones.size()>0){
            // Scrolls back to the first row so a new list starts at its top.
            zoneList.setSelection(0);
        }
    }

    /**
     * 加载列表数据
     * @param code 区域Code
     * */
     final void loadZones(String code){
        // Null or empty codes are ignored. A non-empty cached list is shown at once with no
        // request. Otherwise the code is recorded in currentCode, and a POST with parentCode and
        // level runs on a new thread with the loading state switched on.
        if(!TextUtils.isEmpty(code)){
            if(zoneCache.get(code)!=null&&zoneCache.get(code).size()>0){
                level++;
                showZones(code);
            }else {
                HashMap<String, String> params = new HashMap<String, String>();
                currentCode = code;
                String url = "http://www.shop.example/base/transRef/getCODAreaByPid";
                params.put("parentCode", code);
                params.put("level", level + "");
                RequestObject ro = new RequestObject(context, url, params, RequestManager.METHOD_POST);

                BaseTask task = new BaseTask(ro, new AddressZoneTypeToken(this).getType(), addressTask);
                setLoading(true);
                new Thread(task).start();

            }
        }
    }

    /**
     * Header row showing a chosen zone's name in large white text above a gray line, and holding
     * that zone's code. The code starts as the root value "1000" until setZone or setSelectedCode
     * replaces it.
     */
    class ZoneSelector extends LinearLayout{

        private String selectedCode = "1000";

        public TextView nameView ;
        public ZoneSelector(Context context){
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            nameView = new TextView(context);
            nameView.setTextAppearance(context,android.R.style.TextAppearance_Large);
            nameView.setTextColor(Color.WHITE);
            nameView.setPadding(3,3,3,3);

            View divider = new View(context);
            divider.setBackgroundColor(Color.GRAY);
            divider.setLayoutParams(TitleBarView.HORIZONTAL_LINE_PARAMS);
            divider.setPadding(3,3,3,3);

            this.addView(nameView);
            this.addView(divider);
        }

        public void setZone(AddressZoneResult zone){
            nameView.setText(zone.getAreaName());
            this.setSelectedCode(zone.getAreaCode());
        }
        public void setSelectedCode(String selectedCode){
            this.selectedCode = selectedCode;
        }
        public String getSelectedCode(){
            return this.selectedCode;
        }
        public String getName(){
            return nameView.getText().toString();
        }
    }
}
