/*
 * Shows the packages saved in the local database as a list and, when one is tapped with a network
 * connected, swaps the list for a detail panel and fetches that package's tracking record over
 * HTTP with Volley. A successful JSON answer fills correoPackage, the detail text fields and the
 * event list; a parse failure or request error writes a not-found text into each field and opens a
 * reminder dialog instead. ppackages and ids are filled together so that the same position means
 * the same package in both. correoPackage is replaced on each tap and read by the event adapter.
 * isInPackageInfo and transitionToListView let the host activity return from the detail panel to
 * the list.
 */
package com.renlatra.trackpasv.ui.dashboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.renlatra.trackpasv.Dialogs.InfoDialog;
import com.renlatra.trackpasv.MainActivity;
import com.renlatra.trackpasv.R;
import com.renlatra.trackpasv.db_helper.DBManager;
import com.renlatra.trackpasv.models.CorreoPackage;
import com.renlatra.trackpasv.models.PPackage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends Fragment {


    /**
     * Created once per view in onCreateView; every tracking request is tagged with this fragment
     * so cancelAll(this) can drop pending ones, and the queue is stopped in onDestroyView.
     */
    private RequestQueue mQueue;

    private WebView webView;
    private ListView lv_packages;
    CustomLVPackageAdapter ca;
    private ListView lv_events;
    CustomLVEventAdapter caev;

    private TextView txt_name, txt_trackingn, txt_class, txt_weight, txt_origin, txt_destiny, txt_con_doc_noi;

    private ConstraintLayout cl_packageinfo;
    /**
     * Holds the latest tracking result; a new one is made on every tap before the request is sent,
     * and CustomLVEventAdapter reads it directly, so it must be non-null before
     * populateListViewEvents runs.
     */
    CorreoPackage correoPackage;
    /**
     * True only while the detail panel is showing; set on a successful tap and cleared by
     * transitionToListView.
     */
    private boolean inPackageInfo = false;
    private DBManager dbManager;
    /**
     * Package rows from the database, in list order; both adapters index into their data by list
     * position.
     */
    private ArrayList<PPackage> ppackages;
    /**
     * Database id of the package at the same position in ppackages; the context-menu delete looks
     * up the id by that position.
     */
    ArrayList<Integer> ids;
    private int lv_item_position;




    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        dbManager = new DBManager(getContext());
        ids = new ArrayList<>();
        lv_packages = root.findViewById(R.id.lv_packages);
        txt_con_doc_noi = root.findViewById(R.id.txt_con_doc_noi);

        cl_packageinfo = root.findViewById(R.id.cl_packageinfo);

        txt_name = root.findViewById(R.id.txt_name);
        txt_trackingn = root.findViewById(R.id.txt_trackingn);
        txt_class = root.findViewById(R.id.txt_class);
        txt_weight = root.findViewById(R.id.txt_weight);
        txt_origin = root.findViewById(R.id.txt_origin);
        txt_destiny = root.findViewById(R.id.txt_destiny);

        lv_events = root.findViewById(R.id.lv_events);

        // Without this a long press on a row would not reach onCreateContextMenu.
        registerForContextMenu(lv_packages);

        mQueue = Volley.newRequestQueue(getContext());


        lv_packages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("MYJSON", "ITEM CLICK");

                // With no connection only a toast is shown, the list stays visible and
                // inPackageInfo stays false.
                if (!isNetworkAvailable()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.no_inter), Toast.LENGTH_LONG).show();
                    Log.d("MYJSON", "no inter");
                } else {
                    ((MainActivity)getActivity()).showHideFAB(1);
                    cl_packageinfo.setVisibility(View.VISIBLE);
                    lv_packages.setVisibility(View.GONE);

                    // i is the tapped row position, used as the index into ppackages.
                    txt_name.setText(ppackages.get(i).getTitle());
                    txt_trackingn.setText(ppackages.get(i).getNumber());

                    inPackageInfo = true;

                    correoPackage = new CorreoPackage();

                    // The tracking number is appended as the last path segment of the request URL.
                    String url = "https://www.correos.gob.sv:8000/api/v1/rastrear-paquete/"+ppackages.get(i).getNumber();

                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.d("MYJSON", "response");
                                    try {
                                        Log.d("MYJSON", response.toString());


                                        JSONObject obj = response.getJSONObject("envio");
                                        Log.d("MYJSON", obj.toString());

                                        // The double is turned into text and parsed back as a
                                        // float, e.g. 1.25 gives "1.25" and then 1.25f.
                                        correoPackage.setWeight(Float.parseFloat(String.valueOf(obj.getDouble("peso"))));
                                        correoPackage.setMailclass(obj.getString("clase"));
                                        correoPackage.setOrgContry(obj.getString("paisOrigen"));
                                        correoPackage.setDestContry(obj.getString("paisDestino"));

                                        // If "envio" parses but "eventos" is missing, the package
                                        // fields are already set but the catch below still shows
                                        // not-found text; events added before a failing entry stay
                                        // in correoPackage and are listed.
                                        JSONArray events = response.getJSONArray("eventos");

                                        // This loop counter hides the tapped position i, which is
                                        // no longer needed at this point.
                                        for (int i = 0; i < events.length(); i++) {
                                            JSONObject jsonObject = events.getJSONObject(i);
                                            correoPackage.addEventoNacional(jsonObject.getString("fecha"),jsonObject.getString("descripcion"),jsonObject.getString("oficina"));
                                        }

                                        Log.d("MYJSON", correoPackage.toString());

                                        //Llenar la vaina
                                        txt_class.setText(correoPackage.getMailclass());
                                        txt_weight.setText(String.valueOf(correoPackage.getWeight()));
                                        txt_origin.setText(correoPackage.getOrgContry());
                                        txt_destiny.setText(correoPackage.getDestContry());

                                        // A new adapter is built so the list reads the events just
                                        // added.
                                        populateListViewEvents();

                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                        // A malformed or incomplete answer is shown the same way
                                        // as a failed request.
                                        txt_class.setText(getString(R.string.info_not_found));
                                        txt_weight.setText(getString(R.string.info_not_found));
                                        txt_origin.setText(getString(R.string.info_not_found));
                                        txt_destiny.setText(getString(R.string.info_not_found));
                                        getFragmentManager().beginTransaction().add(InfoDialog.newInstance(getString(R.string.remember), getString(R.string.remember_info)), "IFD").commitAllowingStateLoss();

                                        populateListViewEvents();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Reached when the request cannot complete or the server answers with
                            // an error status.
                            txt_class.setText(getString(R.string.info_not_found));
                            txt_weight.setText(getString(R.string.info_not_found));
                            txt_origin.setText(getString(R.string.info_not_found));
                            txt_destiny.setText(getString(R.string.info_not_found));
                            // Added allowing state loss: an answer that comes after the user left
                            // the screen shows the reminder on return.
                            getFragmentManager().beginTransaction().add(InfoDialog.newInstance(getString(R.string.remember), getString(R.string.remember_info)), "IFD").commitAllowingStateLoss();

                            populateListViewEvents();

                        }
                    });
                    // A request still waiting for an earlier package is cancelled, so its late
                    // answer is not shown for this one.
                    mQueue.cancelAll(DashboardFragment.this);
                    request.setTag(DashboardFragment.this);
                    mQueue.add(request);

                }
            }
        });

        // The list is rebuilt from the database each time the view is created.
        populateListViewPackages();

        return root;
    }


    private boolean isNetworkAvailable () {

        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isInPackageInfo() {
        return inPackageInfo;
    }

    /**
     * Only switches visibility back; a request still pending keeps running and its answer fills
     * the hidden panel.
     */
    public void transitionToListView () {
        lv_packages.setVisibility(View.VISIBLE);
        cl_packageinfo.setVisibility(View.GONE);
        inPackageInfo = false;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast holds because lv_packages, an AdapterView, is the only view registered for a
        // context menu here.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        lv_item_position = info.position;
        // The single Delete entry uses the list's view id; onContextItemSelected matches it by
        // title, not by id.
        menu.add(0, v.getId(), 0, R.string.delete);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = info.position;
        if (TextUtils.equals(item.getTitle(), getResources().getString(R.string.delete))){
            ((MainActivity)getActivity()).deleteRow(ids.get(index), index);
            Toast.makeText(getContext(), R.string.deleted, Toast.LENGTH_LONG).show();
            // Forces the visible rows to redraw with the adapter's current data.
            lv_packages.deferNotifyDataSetChanged();
            lv_packages.invalidateViews();

            Log.d("IIDDS", "ids arraylist before deleting");


            for(int i = 0; i < ids.size(); i++) {
                Log.d("IIDDS", "index:"+i+" id:"+ ids.get(i));
            }
            // index is an int, so this removes by position, not by matching an Integer value.
            ids.remove(index);
            Log.d("IIDDS", "ids arraylist after deleting");
            for(int i = 0; i < ids.size(); i++) {
                Log.d("IIDDS", "index:"+i+" id:"+ ids.get(i));
            }

        }

        return true;

    }

    /**
     * Removes the package at position i and redraws the list through the adapter; ids is not
     * changed here.
     */
    public void removeFromArray(int i) {
        ppackages.remove(i);
        ca.notifyDataSetChanged();
    }

    public void populateListViewPackages() {
        // The database is opened just for this read and closed once the adapter is set.
        dbManager.abrir();
        // ids is refilled in the same pass below, so it stays position-aligned with this list.
        ppackages = dbManager.getAllPPackages();
        // Clearing first keeps ids the same length as ppackages, e.g. three rows give ids at
        // positions 0 to 2.
        ids.clear();
        for (PPackage p : ppackages) {
            ids.add(p.getId());
        }



        // The adapter has no copy of the data; it reads the ppackages field on every call.
        ca = new CustomLVPackageAdapter();
        lv_packages.setAdapter(ca);
        dbManager.cerrar();

    }

    public void populateListViewEvents(){

        // A fresh adapter makes the event list reread correoPackage from its first row.
        caev = new CustomLVEventAdapter();
        lv_events.setAdapter(caev);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Answers still on their way would write to a view that is gone.
        mQueue.cancelAll(this);
        // Stops the queue's worker threads; onCreateView makes a new queue the next time the view
        // is built.
        mQueue.stop();
        super.onDestroyView();
    }

    /**
     * Rows come straight from ppackages, so a change to that list shows only after
     * notifyDataSetChanged or a new adapter.
     */
    class CustomLVPackageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return ppackages.size();
        }

        @Override
        public Object getItem(int i) {
            return ppackages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the package's database id as the row id.
            return ppackages.get(i).getId();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            // A new row view is inflated on every call; the recycled view passed in is not reused.
            View myView = getLayoutInflater().inflate(R.layout.custom_listview_packages_item, null);

            TextView txt_type = myView.findViewById(R.id.txt_type);
            TextView txt_office = myView.findViewById(R.id.txt_office);
            TextView txt_time = myView.findViewById(R.id.txt_time);

            txt_type.setText(ppackages.get(i).getTitle());
            // The time field shows the saved date and the office field shows the tracking number.
            txt_time.setText(ppackages.get(i).getDate());
            txt_office.setText(ppackages.get(i).getNumber());


            return  myView;
        }
    }

    /**
     * Events are stored as three parallel lists, type, office and time, that share the same index.
     */
    class CustomLVEventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from the office list alone.
            return correoPackage.getEventosNacionales().getEventos_office().size();
        }

        @Override
        public Object getItem(int i) {
            return correoPackage.getEventosNacionales().getEventos_office().get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so row ids cannot tell events apart.
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View myView = getLayoutInflater().inflate(R.layout.custom_listview_events_item, null);

            TextView txt_type = myView.findViewById(R.id.txt_type);
            TextView txt_office = myView.findViewById(R.id.txt_office);
            TextView txt_time = myView.findViewById(R.id.txt_time);

            // Reads the type and time lists at the same index, so they must be at least as long as
            // the office list that sets the count.
            txt_type.setText(correoPackage.getEventosNacionales().getEventos_type().get(i));
            txt_office.setText(correoPackage.getEventosNacionales().getEventos_office().get(i));
            txt_time.setText(correoPackage.getEventosNacionales().getEventos_time().get(i));
            return myView;
        }
    }
}
