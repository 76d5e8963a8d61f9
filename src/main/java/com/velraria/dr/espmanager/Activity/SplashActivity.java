/*
 * Runs the startup chain before MainActivity opens. It lists slider images in Firebase Storage,
 * prunes local slider files and downloads the missing ones, then does the same for data files,
 * asking the user before the data downloads. State is shared through static Util lists and the
 * counters remainSliders and remainItems. Download callbacks decrement those counters, and
 * downloadHandler moves to the next step once a counter reaches zero. progressHandler animates the
 * two progress views toward nextProgress, and startHandler opens MainActivity.
 */
package com.velraria.dr.espmanager.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.velraria.dr.espmanager.MainActivity;
import com.velraria.dr.espmanager.R;
import com.velraria.dr.espmanager.Util.Util;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SplashActivity extends AppCompatActivity {
    /**
     * Step codes; each one indexes statusMessage for the status text, and updateStatus also turns
     * codes below 5 into a progress target.
     */
    private final int DOWNLOADING_SLIDERLIST = 0;
    private final int CHECKING_LOCALSLIDER = 1;
    private final int DOWNLOADING_SLIDER = 2;
    private final int DOWNLOADING_DATALIST = 3;
    private final int CHECKING_LOCALDATA = 4;
    private final int DOWNLOADING_DATA = 5;
    private final int DOWNLOADING_SLIDERLIST_FAILED = 6;
    private final int CHECKING_LOCALSLIDER_FAILED = 7;
    private final int DOWNLOADING_SLIDER_FAILED = 8;
    private final int DOWNLOADING_DATALIST_FAILED = 9;
    private final int CHECKING_LOCALDATA_FAILED = 10;
    private final int DOWNLOADING_DATA_FAILED = 11;
    CircularProgressBar circularProgressBar;
    CircularFillableLoaders circularFillableLoaders;

    TextView txtStatus;
    String[] statusMessage;
    /**
     * totalDatas is the number of data files still missing, while remainItems and remainSliders
     * count down as each download ends, whether it succeeds or fails. successItems counts
     * successes only, and currentProgress and nextProgress are the animated position and target in
     * percent.
     */
    int totalSliders = 0, totalDatas = 0, remainItems = 0, remainSliders = 0, successItems = 0, currentProgress = 0, nextProgress = 0;
    // Set when a listing fails, so the local check keeps the stored files instead of pruning them.
    boolean connect = true, downloadData = false, dataListFailed = false, sliderListFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Arms startHandler, which opens MainActivity only while this flag is true.
        Util.REDIRECT = true;
        txtStatus = findViewById(R.id.status);
        circularFillableLoaders = findViewById(R.id.circularFillableLoaders);
        circularFillableLoaders.setProgress(0);
        circularFillableLoaders.setAmplitudeRatio(0.08f);
        circularProgressBar = findViewById(R.id.progressView_horizontal);
        circularProgressBar.setProgressBarWidth(30);
        circularProgressBar.setBackgroundProgressBarWidth(15);

        circularProgressBar.setProgressWithAnimation(0f, 1000L); // =1s
        circularProgressBar.setRoundBorder(true);

        Util.loadSetting(this);
        statusMessage = getResources().getStringArray(R.array.status);
        updateStatus(DOWNLOADING_SLIDERLIST);
        DownloadSliderList();
    }

    /**
     * Codes 0 to 4 set the ring target to (code+1)*24, giving 24, 48, 72, 96 and 120; the ring
     * draws at most 100. Higher codes, including every failure code, stop the ring animation, hide
     * the ring and show the fillable loader instead.
     */
    public void updateStatus(int progress) {
        Log.e("progress", progress + "");
        if (progress < 5) {
            nextProgress = (progress + 1) * 24;
            // Drops any queued tick before sending a new one, so only one ring animation loop runs
            // at a time.
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessage(0);
        } else {
            progressHandler.removeMessages(0);
            circularProgressBar.setVisibility(View.INVISIBLE);
            circularFillableLoaders.setVisibility(View.VISIBLE);
        }
        // R.array.status needs an entry for every code passed here, or this index fails.
        txtStatus.setText(statusMessage[progress]);

    }

    /**
     * Handler
     */
    Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                connect = false;
            }

            Log.e("Redirect", Util.REDIRECT + "");
            if (Util.REDIRECT) {
                Log.e("Start", "Now");
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                Util.REDIRECT = false;
                finish();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sorts the list in place by the number formed from all digits in each string, and returns the
     * same list. For example "img10" (10) comes after "img2" (2), and a name with no digits counts
     * as 0.
     */
    public ArrayList<String> Sort(ArrayList<String> data) {
        Collections.sort(data, new Comparator<String>() {
            @Override
            public int compare(String atext, String btext) {
                return extractInt(atext) - extractInt(btext);
            }

            int extractInt(String s) {
                // Every non-digit is removed before parsing, so "a1b2" becomes 12.
                String num = s.replaceAll("\\D", "");
                return num.isEmpty() ? 0 : Integer.parseInt(num);
            }
        });
        return data;
    }

    /**
     * Keeps only local data files whose names are in dataNameList, or all of them when the listing
     * failed, and rebuilds localDataList from them. It then counts how many remote files are still
     * missing.
     */
    public void checkLocaldata() {
        updateStatus(CHECKING_LOCALDATA);
        File localCheckDir = new File(getApplicationContext().getFilesDir(), "data");
        if (!localCheckDir.exists()) {
            localCheckDir.mkdirs();
        }
        Util.localDataList.clear();
        // The directory exists at this point, because it is created just above if missing.
        File[] files = localCheckDir.listFiles();
        for (File file : files) {
            if (!dataListFailed && !Util.dataNameList.contains(file.getName())) {
                file.delete();
            } else {
                Util.localDataList.add(file.getName());
            }
        }
        Collections.sort(Util.localDataList, new Comparator<String>() {
            @Override
            public int compare(String atext, String btext) {
                return extractInt(atext) - extractInt(btext);
            }

            int extractInt(String s) {
                String num = s.replaceAll("\\D", "");
                return num.isEmpty() ? 0 : Integer.parseInt(num);
            }
        });
        // For example, 10 remote names and 7 local files give 3. After a failed listing the stored
        // names are kept, so this can be zero or less, and showDownloadDialog then opens
        // MainActivity without asking.
        totalDatas = Util.dataNameList.size() - Util.localDataList.size();
        remainItems = totalDatas;
        showDownloadDialog();
    }

    /**
     * Works like checkLocaldata for the slider folder, pruning files not listed remotely unless
     * the listing failed. It also appends each kept file's path to Util.sliderPathList, which this
     * method does not clear. It then hands off to DownloadSliders.
     */
    public void checkSliders() {
        updateStatus(CHECKING_LOCALSLIDER);
        File localCheckDir = new File(getApplicationContext().getFilesDir(), "slider");
        if (!localCheckDir.exists()) {
            localCheckDir.mkdirs();
        }
        Util.localSliderList.clear();
        File[] files = localCheckDir.listFiles();
        for (File file : files) {
            if (!sliderListFailed && !Util.remoteSliderList.contains(file.getName())) {
                file.delete();
            } else {
                Util.sliderPathList.add(file.getPath());
                Util.localSliderList.add(file.getName());
            }
        }
        Util.localSliderList = Sort(Util.localSliderList);
        // For example, 5 remote and 3 local sliders leave 2 to fetch.
        remainSliders = Util.remoteSliderList.size() - Util.localSliderList.size();
        DownloadSliders();
    }

    /**
     * Second network step: it lists the files directly under "Data", and both the success and
     * failure paths continue to checkLocaldata.
     */
    public void DownloadDataList() {
        updateStatus(DOWNLOADING_DATALIST);
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        storageReference.child("Data").listAll().addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult listResult) {
                // Subfolders are only logged, never downloaded.
                for (StorageReference prefix : listResult.getPrefixes()) {
                    Log.e("prefix", prefix.getName());
                }
                Util.dataPathList.clear();
                Util.dataNameList.clear();
                for (StorageReference item : listResult.getItems()) {
                    Log.e("Data", item.getName());
                    Log.e("Data", item.getPath());
                    Util.dataNameList.add(item.getName());
                    Util.dataPathList.add(item.getPath());
                }
                // Names and paths are sorted separately, each by the digits it contains.
                Util.dataNameList = Sort(Util.dataNameList);
                Util.dataPathList = Sort(Util.dataPathList);
                startHandler.removeMessages(1);
                checkLocaldata();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed listing still goes on to the local check, which keeps every stored file,
                // so the splash can finish offline.
                dataListFailed = true;
                updateStatus(DOWNLOADING_DATALIST_FAILED);
                startHandler.removeMessages(1);
                checkLocaldata();
                // Uh-oh, an error occurred!
            }

        });
    }

    /**
     * First network step, started from onCreate: it lists "Slider/image", and both outcomes
     * continue to checkSliders.
     */
    public void DownloadSliderList() {
        updateStatus(DOWNLOADING_SLIDERLIST);
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        storageReference.child("Slider").child("image").listAll().addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult listResult) {
                Util.remoteSliderList.clear();
                for (StorageReference item : listResult.getItems()) {
                    Log.e("Slider", item.getName());
                    Util.remoteSliderList.add(item.getName());
                }
                Util.remoteSliderList = Sort(Util.remoteSliderList);
                startHandler.removeMessages(1);
                checkSliders();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Continues with the stored sliders, none of them pruned.
                sliderListFailed = true;
                updateStatus(DOWNLOADING_SLIDERLIST_FAILED);
                startHandler.removeMessages(1);
                checkSliders();
            }
        });
    }


    /**
     * Fetches each remote slider that is not stored locally, starting one thread per file. Each
     * finished download reports to downloadHandler with what=1, and the last one to finish starts
     * DownloadDataList. When nothing is missing, it skips straight to that step.
     */
    public void DownloadSliders() {
        updateStatus(DOWNLOADING_SLIDER);
        // A copy, so Util.remoteSliderList keeps every remote name after removeAll.
        ArrayList<String> download_list = new ArrayList<>(Util.remoteSliderList);
        // For example, remote [s1, s2, s3] with local [s1] leaves s2 and s3 to download.
        download_list.removeAll(Util.localSliderList);
        if (download_list.size() > 0) {
            for (String data : download_list) {
                new Thread(new DownloadThread(data, 1)).start();
            }
        } else {
            DownloadDataList();
        }

    }

    public void showDownloadDialog() {
        Log.e("start", "dialog" + remainItems);
        startHandler.removeMessages(1);
        // Asks only when data files are missing; otherwise it goes straight on to MainActivity.
        if (remainItems > 0) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dlg_exit);
            ((TextView) dialog.findViewById(R.id.title)).setText(remainItems + " " + getResources().getString(R.string.txt_updatedata));
            Button btnOk = dialog.findViewById(R.id.btn_ok);
            Button btnCancel = dialog.findViewById(R.id.btn_cancel);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before dismiss() so that the dismiss listener does not open MainActivity
                    // while the downloads run.
                    downloadData = true;
                    DownloadData();
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startHandler.removeMessages(1);
                    dialog.dismiss();
                    startHandler.sendEmptyMessage(0);
                }
            });

            // Dismissing by any other route, such as the back key, skips the downloads and
            // continues to MainActivity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (!downloadData) {
                        startHandler.removeMessages(1);
                        dialogInterface.dismiss();
                        startHandler.sendEmptyMessage(0);
                    }
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog do not close it, so the user has to choose a button or
            // press back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            startHandler.sendEmptyMessage(0);
            Log.e("start", "start!" + remainItems);
        }

    }

    /**
     * Resets the animation so that the fillable loader starts from 0. updateStatus(5) has already
     * switched from the ring to the loader.
     */
    public void DownloadData() {
        updateStatus(DOWNLOADING_DATA);
        currentProgress = 0;
        nextProgress = 0;
        for (String data : Util.dataNameList) {
            // Only the missing files, as counted in totalDatas.
            if (!Util.localDataList.contains(data)) {
                new Thread(new DownloadThread(data, 0)).start();
            }
        }
    }

    /**
     * what=3 comes from a thread that threw and goes straight to MainActivity. what=0 marks a
     * finished data download and opens MainActivity once remainItems is 0. what=1 marks a finished
     * slider download and starts the data listing once remainSliders is 0.
     */
    Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Network Disabled", "Downloading failed");
                    }
                });
                startHandler.removeMessages(1);
                startHandler.sendEmptyMessage(0);
            } else if (msg.what == 0 && remainItems == 0) {
                Util.localDataList = Sort(Util.localDataList);
                startHandler.removeMessages(1);
                startHandler.sendEmptyMessage(0);
            } else if (msg.what == 1 && remainSliders == 0) {
                DownloadDataList();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * type 0 stores a file from "Data/" in files/data, and any other type stores one from
     * "Slider/image/" in files/slider. run only starts the asynchronous download, and the results
     * arrive in the listeners.
     */
    class DownloadThread implements Runnable {
        private final String name;
        private final int type;

        DownloadThread(String name, int type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                File localCheckDir = new File(getApplicationContext().getFilesDir(), type == 0 ? "data" : "slider");

                if (!localCheckDir.exists()) {
                    localCheckDir.mkdirs();
                }

                final File localFile = new File(localCheckDir, name);
                StorageReference storageReference = FirebaseStorage.getInstance().getReference();
                // Downloads the remote object into localFile, using the same name in the local
                // folder.
                storageReference.child((type == 0 ? "Data/" : "Slider/image/") + name).getFile(localFile)
                        .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                // Successfully downloaded data to local file
                                Log.e("firebase ", "local file created" + localFile.toString());
                                if (type == 0) {
                                    Util.localDataList.add(name);
                                    remainItems--;
                                    successItems++;
                                    txtStatus.setText(getResources().getStringArray(R.array.status)[DOWNLOADING_DATA] + successItems + "/" + totalDatas);
                                    // For example, with totalDatas 4 the first result gives
                                    // remainItems 3, so the target is (4-3)*25 = 25.
                                    nextProgress = (int) ((totalDatas - remainItems) * (100f / totalDatas));
                                    // what=1 makes progressHandler fill the fillable loader rather
                                    // than the ring.
                                    progressHandler.sendEmptyMessage(1);
                                    downloadHandler.sendEmptyMessage(0);
                                } else {
                                    Util.sliderPathList.add(localFile.getPath());
                                    remainSliders--;
                                    downloadHandler.sendEmptyMessage(1);
                                }

                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        // Handle failed download
                        if (type == 0) {
                            // A failure still counts down, so remainItems reaches 0 and the chain
                            // can finish, but successItems stays unchanged.
                            remainItems--;
                            nextProgress = (int) ((totalDatas - remainItems) * (100f / totalDatas));
                            progressHandler.sendEmptyMessage(1);
                            Log.e("firebase ", "local tem file not created  created " + exception.toString());
                            downloadHandler.sendEmptyMessage(0);
                        } else {
                            remainSliders--;
                            Log.e("firebase ", "local tem file not created  created " + exception.toString());
                            downloadHandler.sendEmptyMessage(1);
                        }
                    }
                });

            } catch (Exception e) {
                Log.e("sent", "B");
                e.printStackTrace();
                // Reports the failure so that the splash goes straight to MainActivity.
                downloadHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Each tick moves currentProgress up by 2, stopping at nextProgress, and reposts itself after
     * 50 ms until the target is reached. what=0 drives the ring and anything else drives the
     * fillable loader; for example, going from 0 to 24 takes 12 ticks, about 600 ms.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentProgress < nextProgress) {
                if (msg.what == 0) {
                    currentProgress = Math.min(currentProgress + 2, nextProgress);
                    circularProgressBar.setProgress(Math.min(currentProgress, 100));
                } else {
                    currentProgress = Math.min(currentProgress + 2, nextProgress);
                    circularFillableLoaders.setProgress(currentProgress);
                }
                progressHandler.sendEmptyMessageDelayed(msg.what, 50);
            }
            super.handleMessage(msg);
        }
    };
}
