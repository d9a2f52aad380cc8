/*
 * Lists contract documents as tappable rows that open each document's URL. onCreate uses a list
 * passed in the "data" intent extra when present, otherwise downloads the external documents list
 * through DefaultApi. Both paths end in showResults, which shows the no-data text for an empty
 * list or binds a ContractsAdapter to the ListView, and hides the spinner. A wait dialog fragment
 * is added and removed under one fixed tag.
 */
package cz.talsazo.myjablotron.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialogType;

import io.swagger.client.api.DefaultApi;
import io.swagger.client.model.ExternalDocumentsListResponse;
import io.swagger.client.model.FileList;
import io.swagger.client.model.FilelistInner;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class ContractActivity extends JAActivity {

    public static final String TAG = "ContractActivity";
    /**
     * Fragment tag used to find the single wait dialog, so it is not added twice.
     */
    private static final String WAIT_FRAGMENT_TAG = "ContractActivity.wait";

    // UI
    private SpinKitView spinKitView;
    private ListView listView;
    private TextView textNoData;

    // DATA
    private FileList data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contracts);

        setupActionbar();

        spinKitView = findViewById(kswr.libs.views.R.id.spinKitView);
        listView = findViewById(R.id.listView);
        textNoData = findViewById(R.id.textNoData);

        // Unchecked cast; the extra is expected to be an ArrayList of FilelistInner, whose
        // elements are added to a new FileList.
        ArrayList<FilelistInner> linksData = (ArrayList) getIntent().getSerializableExtra("data");
        if (linksData != null) {
            data = new FileList();
            data.addAll(linksData);
            showResults(data);
        } else {
            downloadData();
        }
    }

    private void downloadData() {

        DefaultApi apiInstance = new DefaultApi();

        // Header values come from Utils; the result arrives in one of the two listeners below.
        apiInstance.externalDocumentsListGet(Utils.getXVendorId(),Utils.getAcceptLanguage(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<ExternalDocumentsListResponse>() {
            @Override
            public void onResponse(ExternalDocumentsListResponse response) {
                // Any null level in the reply shows the no-data text; the spinner is hidden in
                // both branches.
                if (response != null && response.getData() != null && response.getData().getFiles() != null) {
                    data = response.getData().getFiles();
                    showResults(data);
                } else {
                    textNoData.setVisibility(View.VISIBLE);
                }
                spinKitView.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinKitView.setVisibility(View.GONE);
                // On error the spinner is hidden and a toast shown, but the no-data text stays
                // hidden.
                Utils.showGeneralErrorToast(ContractActivity.this);
            }
        });
    }

    private void showResults(@NonNull FileList data) {
        // An empty list only shows the no-data text and leaves the ListView without an adapter.
        if (data.size() == 0) {
            textNoData.setVisibility(View.VISIBLE);
        }
        else {
            ContractsAdapter adapter = new ContractsAdapter(getApplicationContext(), data);
            listView.setAdapter(adapter);
        }
        spinKitView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity.
        finish();
    }

    private void setupActionbar() {

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowCustomEnabled(true);
            // Shows a centred logo layout as the custom action bar view.
            ab.setCustomView(R.layout.actionbar_logo_center);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled, yet true is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        return true;
    }

    @Override
    public void showWaitFragment() {

        // Skipped while the activity is finishing or destroyed.
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment waitFragment = fm.findFragmentByTag(WAIT_FRAGMENT_TAG);

            // At most one wait fragment exists; repeated calls return here.
            if (waitFragment != null) {
                return;
            }

            FragmentTransaction trans = fm.beginTransaction();
            trans.add(R.id.fragment_container, WaitDialog.newInstance(WaitDialogType.DEFAULT, true), WAIT_FRAGMENT_TAG);
            trans.commit();
        }
    }

    @Override
    public void dismissWaitFragment() {

        if (Utils.activityIsNotFinishingAndDestroyed(this)) {

            try {
                Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(WAIT_FRAGMENT_TAG);
                if (fragment != null) {
                    FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
                    trans.remove(fragment);
                    // commitAllowingStateLoss lets the removal go through after the state is
                    // saved.
                    trans.commitAllowingStateLoss();
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the removal is logged and otherwise ignored.
                Log.e(TAG, "error", e);
            }
        }
    }

    /**
     * LIST ADAPTER
     */
    private class ContractsAdapter extends BaseAdapter {

        /**
         * The application context passed in from showResults, used here only for inflating rows.
         */
        private Context c;
        private FileList dataList;

        ContractsAdapter(Context c, FileList list) {
            this.dataList = list;
            this.c = c;
        }

        public int getCount() {
            return dataList.size();
        }

        public Object getItem(int i) {
            return dataList.get(i);
        }

        public long getItemId(int i) {
            // Row position doubles as the item id.
            return i;
        }

        public View getView(int i, View view, final ViewGroup vg) {
            ViewHolder holder;

            // Inflates only when no recycled view is given; the holder is kept in the view tag for
            // reuse.
            if (view == null) {
                view = LayoutInflater.from(c).inflate(R.layout.contract_list_item, vg, false);
                holder = new ViewHolder();
                holder.tv_title = view.findViewById(androidx.media.R.id.text);

                view.setTag(holder);

            } else  {
                holder = (ViewHolder)view.getTag();
            }
            final FilelistInner record = dataList.get(i);
            holder.tv_title.setText(record.getTranslation());

            // The listener is set on every bind so a recycled row opens the URL of its current
            // record.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = record.getUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Started from the activity rather than the adapter's application context,
                    // which would require FLAG_ACTIVITY_NEW_TASK.
                    ContractActivity.this.startActivity(i);
                }
            });
            return view;
        }

        /**
         * Caches the title TextView so getView skips findViewById on recycled rows.
         */
        private class ViewHolder {
            TextView tv_title;
        }
    }

}
