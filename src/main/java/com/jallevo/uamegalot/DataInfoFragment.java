/*
 * Lets the user back up, restore and delete a user archive of the app's draw database, run an
 * online data update, and re-insert draw data. onCreateView wires all five buttons to the single
 * onClick and prepares the update button. It then creates the BackupManager that manages the three
 * archive buttons and shows data info with the app version. onClick dispatches by view id. Backup
 * and online update go through the dataManager instance, while restore and delete use static
 * BackupManager calls with the current setup, user level and version features.
 */
package com.jallevo.uamegalot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.jallevo.educatednumbers.BackupManager;
import com.jallevo.educatednumbers.NetworkChecker;

public class DataInfoFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Created in onCreateView; the backup and online-update branches of onClick need it to be set.
     */
    BackupManager dataManager;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBackup) {
            // The three archive buttons are fetched again from rootView and handed to the backup
            // together.
            Button backUpButton = rootView.findViewById(R.id.btnBackup);
            Button restoreButton = rootView.findViewById(R.id.btnRestore);
            Button deleteButton = rootView.findViewById(R.id.btnDeleteUserArchive);
            dataManager.backup(backUpButton, restoreButton, deleteButton);

        } else if (view.getId() == R.id.btnRestore) {
            BackupManager.restore(getActivity(), MainActivityFragment.setup, "jallevo.uamegalot.db", rootView, GenerateSetup.isRefreshing, MainActivityFragment.getUserLevel(), MainActivityFragment.getVersionFeatures());

        } else if (view.getId() == R.id.btnDeleteUserArchive) {
            BackupManager.deleteArchive(getActivity(), MainActivityFragment.setup, "jallevo.uamegalot.db", rootView, GenerateSetup.isRefreshing, MainActivityFragment.getUserLevel(), MainActivityFragment.getVersionFeatures());

        } else if (view.getId() == R.id.doInternetUpdate) {
            // Connectivity is checked first. Without it, only a long toast is shown, made of the
            // no-internet title and message joined by a newline.
            boolean hasInternet = new NetworkChecker(getActivity()).isConnected();
            if (hasInternet) {
                Button backUpButton = rootView.findViewById(R.id.btnBackup);
                Button restoreButton = rootView.findViewById(R.id.btnRestore);
                Button deleteButton = rootView.findViewById(R.id.btnDeleteUserArchive);
                ((MainActivityFragment) getActivity()).updateFromInternet(getActivity(), dataManager, backUpButton, restoreButton, deleteButton);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.noInternetTitle) + "\n" + getResources().getString(R.string.noInternetMsg), Toast.LENGTH_LONG).show();
            }

        } else if (view.getId() == R.id.btnReInsertDrawData) {
            ((MainActivityFragment) getActivity()).reinsertDrawData(null, null, null, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivityFragment) getActivity()).setCurrentScreen(9, true);
        View v = inflater.inflate(R.layout.data_info_main, container, false);
        rootView = v;

        GenerateSetup.applyStyle(MainActivityFragment.setup, MainActivityFragment.theme, rootView, 9);

        Button backUpButton = rootView.findViewById(R.id.btnBackup);
        backUpButton.setOnClickListener(this);
        Button restoreButton = rootView.findViewById(R.id.btnRestore);
        restoreButton.setOnClickListener(this);
        Button doInternetUpdate = rootView.findViewById(R.id.doInternetUpdate);
        doInternetUpdate.setOnClickListener(this);
        Button deleteButton = rootView.findViewById(R.id.btnDeleteUserArchive);
        deleteButton.setOnClickListener(this);
        rootView.findViewById(R.id.btnReInsertDrawData).setOnClickListener(this);

        // The update button is set up before the BackupManager is created.
        BackupManager.setupUpdateButton(getActivity(), doInternetUpdate, rootView);

        dataManager = new BackupManager(getActivity(), "jallevo.uamegalot.db", MainActivityFragment.setup, rootView, GenerateSetup.isRefreshing);
        // The manager is given the same three archive buttons that onClick later passes to backup
        // and online update.
        dataManager.initButtons(backUpButton, restoreButton, deleteButton);

        // Shows data information together with the server address and the app version.
        BackupManager.showDataInfo(getActivity(), rootView, "https://lottery-stats.example", MainActivityFragment.getAppVersion());
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivityFragment.logScreen(getActivity(), getResources().getString(R.string.screenDataInfo));
    }
}
