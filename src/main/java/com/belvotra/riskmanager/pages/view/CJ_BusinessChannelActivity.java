/*
 * Lists business channels fetched from the server with no request parameters, and shows an
 * empty-state view when none come back. Tapping a channel's enter button opens the agency list for
 * that channel. onCreate registers with AppManager, sets up the nav bar, builds the ListView and
 * adapter, and then starts the request, so data loads once per creation rather than on each
 * resume. The parsed list is kept in a field that both the adapter and the click handler read,
 * which keeps row positions aligned with model indexes.
 */
package com.belvotra.riskmanager.pages.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotra.riskmanager.R;
import com.belvotra.riskmanager.pages.controller.CJ_BusinessChannelAdapter;
import com.belvotra.riskmanager.pages.model.CJ_BusinessChannelModel;
import com.belvotra.riskmanager.utility.constant.MainReqObject;
import com.belvotra.riskmanager.utility.network.ITRequestResult;
import com.prisatro.basefoundation.tools.AppManager;
import com.prisatro.basefoundation.tools.FastJsonHelper;
import com.prisatro.basefoundation.tools.StatusBarUtils;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

import java.util.ArrayList;

/**
 *
 *
 *
 *
 *    业务渠道
 *
 *
 *
 */
public class CJ_BusinessChannelActivity extends AppCompatActivity implements CJ_BusinessChannelAdapter.BusinessChannelOnItemClickListener{


    private ListView businessChannelListView;
    /**
     * Shown in place of the list when the response holds no channels.
     */
    private View businessChannelEmptyView;

    private CJ_BusinessChannelAdapter businessChannelAdapter;

    /**
     * Null until the first successful response. onItemInCreatePutIntoChannelClick indexes it by
     * the adapter's row position.
     */
    private ArrayList<CJ_BusinessChannelModel> businessChannelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busniesschannel);
        StatusBarUtils.setActivityTranslucent(this);

        TextView title = (TextView) findViewById(R.id.text_navTitle);
        title.setText("业务渠道");
        AppManager.getInstance().addActivity(this);

        View backButton = findViewById(R.id.btn_navBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                AppManager.getInstance().finishActivity(CJ_BusinessChannelActivity.this);
            }
        });

        _initWithConfigBusinessChannelView();
        // Called after the views are built because the success callback writes into them.
        _reloadWithBusinessChannelData();
    }

    /**
     *  业务渠道展示界面
     */
    private void _initWithConfigBusinessChannelView() {
        businessChannelEmptyView = findViewById(R.id.emptyview_businesschannel);
        businessChannelListView = (ListView) findViewById(R.id.listview_businesschannel);
        // The activity is passed twice. It implements the adapter's click-listener interface, and
        // no other call here registers it as listener.
        businessChannelAdapter = new CJ_BusinessChannelAdapter(this,this,R.layout.item_businesschannel);
        businessChannelListView.setAdapter(businessChannelAdapter);
    }

    /**
     *     加载 业务渠道 界面数据
     */
    private void _reloadWithBusinessChannelData() {
        ITRequestResult iRequestResult = new ITRequestResult() {
            @Override
            public void onSuccessful(String msg) {
                // A success toast is shown before parsing, and then the body is read as a JSON
                // array of CJ_BusinessChannelModel.
                Toast.makeText(CJ_BusinessChannelActivity.this.getApplicationContext(),"获取业务渠道列表成功！",Toast.LENGTH_SHORT).show();
                ArrayList<CJ_BusinessChannelModel> array = (ArrayList<CJ_BusinessChannelModel>) FastJsonHelper.getJsonToList(msg, CJ_BusinessChannelModel.class);
                setBusinessChannelArrayList(array);
            }

            @Override
            public void onError(int failureCode, String msg) {
                // Server-reported errors and transport failures both only toast their message. The
                // list and its visibility stay as they were.
                Toast.makeText(CJ_BusinessChannelActivity.this.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String errMsg) {
                Toast.makeText(CJ_BusinessChannelActivity.this.getApplicationContext(),errMsg,Toast.LENGTH_SHORT).show();
            }
        };
        MainReqObject.reloadBusinessChannelReqUrl(this,iRequestResult);
    }

    public void setBusinessChannelArrayList(ArrayList<CJ_BusinessChannelModel> businessChannelArrayList) {
        this.businessChannelArrayList = businessChannelArrayList;
        // For example, three channels hide the empty view and hand the adapter three rows, while
        // zero channels swap visibility and leave the adapter's previous data in place.
        if (businessChannelArrayList.size()>0){
            businessChannelEmptyView.setVisibility(View.GONE);
            businessChannelListView.setVisibility(View.VISIBLE);
            businessChannelAdapter.setBusinessChannelList(businessChannelArrayList);
            businessChannelAdapter.notifyDataSetChanged();
        }else {
            businessChannelEmptyView.setVisibility(View.VISIBLE);
            businessChannelListView.setVisibility(View.GONE);
        }
    }

    /**
     *  进入渠道按钮点击事件
     */
    @Override
    public void onItemInCreatePutIntoChannelClick(View view, int position) {
        // Only the channel's id string is forwarded, under "ChannelId", to CJ_AgencyListActivity.
        CJ_BusinessChannelModel bss = businessChannelArrayList.get(position);
        Intent intent = new Intent();
        intent.setClass(this, CJ_AgencyListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ChannelId", bss.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     *  点击返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs to standard output after the default back handling has run.
        System.out.println("按下了back键  onBackPressed");
    }

    /**
     * 监听到按下Back键的动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key bypasses super: the activity is passed to AppManager's finishActivity and
        // false is returned. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键  onKeyDown()");
            AppManager.getInstance().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *    界面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("执行 onDestroy()");
    }
}
