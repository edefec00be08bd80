/*
 * Shows the phone cooler screen: the battery temperature, a RAM usage bar, a CPU bar and a list of
 * launchable apps. onCreateView first looks up the views. It then registers a battery receiver
 * that writes the temperature, lets bindMsg fill the app list and lets fillData set the two bars;
 * each step needs its views found first. Tapping a list row opens that app's system details page,
 * and tapping the start image opens Ac_CoolerDown. The temperature text depends on two values in
 * the "SHAREPRE" preferences file, the same file Fm_Settings uses.
 */
package com.ralmetec.coolermaster.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.skyfishjy.library.RippleBackground;
import com.ralmetec.coolermaster.AdapterAppManager;
import com.ralmetec.coolermaster.GetInfoROM;
import com.ralmetec.coolermaster.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class Fm_Cooler extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView img_start;
    RippleBackground rippleBackground;
    ListView softlist ;
    TextView tv_nhietdo, tv_title1, tv_title2, title_cpu, title_ram;
    Typeface typeface;
    SeekBarCompat SeekBar_RAM;
    TextView txtRAM;
    SeekBarCompat SeekBar_CPU;
    TextView txtCPU;
    Intent intent;
    String ramPercent = "";
    private BatteryBroadcastReceiver battery;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Extra keys and component for the app details screen before Gingerbread; SCHEME builds the
     * package URI on newer releases. Only onItemClick uses these.
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String SCHEME = "package";

    /**
     * Set in bindMsg from the static list MainActivity fills, so MainActivity.onCreate must have
     * run first or the adapter is handed null.
     */
    private List<ApplicationInfo> applicationInfo;
    private PackageManager mPackageManager;
    /**
     * Launcher activities found by bindMsg; onItemClick uses a row position in softlist as a
     * direct index into this list.
     */
    private List<ResolveInfo> mAllApps;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fm_cooler, null);
        softlist = (ListView) view.findViewById(R.id.softlist);

        rippleBackground = (RippleBackground) view.findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        rippleBackground.setOnClickListener(this);
        tv_nhietdo = (TextView) view.findViewById(R.id.tv_nhietdo);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSerif-Italic.ttf");

        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title1.setTypeface(typeface);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title2.setTypeface(typeface);
        title_cpu = (TextView) view.findViewById(R.id.title_cpu);
        title_cpu.setTypeface(typeface);
        title_ram = (TextView) view.findViewById(R.id.title_ram);
        title_ram.setTypeface(typeface);


        // Must be set before bindMsg, which queries it.
        mPackageManager = getActivity().getPackageManager();
        SeekBar_RAM = (SeekBarCompat) view.findViewById(R.id.SeekBar_RAM);
        txtRAM = (TextView) view.findViewById(R.id.txtRAM);
        img_start = (ImageView) view.findViewById(R.id.img_start);
        // Runs only after img_start is found, since it attaches the listener to that view.
        onClinkClean();
        SeekBar_CPU = (SeekBarCompat) view.findViewById(R.id.SeekBar_CPU);
        txtCPU = (TextView) view.findViewById(R.id.txtCPU);
        // Assigned before the receiver is registered, because onReceive reads these preferences.
        sharedPreferences = getActivity().getSharedPreferences("SHAREPRE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        battery = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so the receiver fires right away with the current
        // state and tv_nhietdo is filled at once. It is unregistered in onDestroyView.
        getActivity().registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        bindMsg();
        fillData();
        return view;
    }

    /**
     * Sets a click listener on the start image that opens Ac_CoolerDown as a new activity.
     */
    void onClinkClean() {
        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Ac_CoolerDown.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is mapped back to its launcher entry to get the package whose details
        // page should open.
        ActivityInfo activity = mAllApps.get(position).activityInfo;
        String pkg = activity.packageName;
        Intent intent = new Intent();
        int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 the public details action takes the package as a package URI; older releases
        // need the settings component named directly, with the package in an extra.
        if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, pkg, null);
            intent.setData(uri);
        } else { // below 2.3
            // Froyo reads the short key; earlier releases read the long one.
            final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, pkg);
        }

        startActivity(intent);
    }

    private void fillData() {
        long avail = GetInfoROM.getAvailMemory(getActivity());
        long total = GetInfoROM.getTotalMemory(getActivity());
        // Used memory as a share of total. For example, a total of 4000 and 1000 available give
        // 3000 used and 75.0 percent; the bar gets the truncated int 75.
        double bRam = total - avail;
        double bRamper = ((bRam / total) * 100);
        ramPercent = String.valueOf(bRamper);
        // Keeps the first four characters, e.g. "75.0" or "7.50"; a shorter one, such as "5.0",
        // is kept whole.
        ramPercent = ramPercent.substring(0, Math.min(4, ramPercent.length()));
        SeekBar_RAM.setProgress((int) bRamper);
        txtRAM.setText(ramPercent + "%");
        // nextInt(56) yields 0 to 55, so the CPU bar and text show a random 3 to 58 on each fill;
        // no CPU reading is taken.
        int i = new Random().nextInt(56) + 3;
        SeekBar_CPU.setProgress(i);

        txtCPU.setText(i + "%");
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Each new view registers a fresh receiver
        // into battery, so this keeps receivers from piling up.
        getActivity().unregisterReceiver(battery);
        super.onDestroyView();
    }

    private void bindMsg() {
        Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
        localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 returns every activity matching MAIN with LAUNCHER, one entry per activity, so a
        // package with two launcher activities appears twice.
        mAllApps = mPackageManager.queryIntentActivities(localIntent, 0);
        applicationInfo = MainActivity.applicationInfo;
        AdapterAppManager adapterAppManager = new AdapterAppManager(getActivity(),mAllApps,mPackageManager,applicationInfo);
        softlist.setAdapter(adapterAppManager);
        softlist.setOnItemClickListener(this);
    }

    /**
     * Inner class, so it can write to this fragment's text view and read its preferences.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent batteryIntent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(batteryIntent.getAction())) {
                // The extra is in tenths of a degree Celsius; a missing extra reads as 0 and shows
                // 0.0.
                int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                DecimalFormat pattern = new DecimalFormat("0.0");
                // While the flag reads true or is absent, the raw reading is shown, so 315 shows
                // as 31.5; otherwise the stored reduction is subtracted first.
                if (sharedPreferences.getBoolean("DA_GIAM_NHIET_ROI", true)) {
                    tv_nhietdo.setText(pattern.format(.1 * temperature) + "\u2103");
                } else {

                    // The stored reduction is in tenths too, e.g. 315 - 20 = 295 shows as 29.5.
                    tv_nhietdo.setText(pattern.format(.1 * (temperature - sharedPreferences.getInt("NHIET_DO_GIAM_DUOC", 0))) + "\u2103");

                }
            }
        }
    }


}
