/*
 * Lets a logged-in user hold a button to record an MP3 voice note, uploads it, and lists the
 * user's voice notes, mixing server pages with unsent recordings kept in a local LitePal table. A
 * press starts recording through startRecordRunnable only after a 500 ms hold. On release the
 * fragment cancels, discards a short clip, or sets pendingSend; when pendingSend is set,
 * stopMP3Recorder calls finishRecording, which adds the row and uploads it. Server replies arrive
 * in onRequestSuccess or onRequestFail by request code: 1 list, 2 new upload, 3 delete, 4 resend.
 * Failed uploads are saved to the database and counted in voiceCount, which stops new recordings
 * at five. The isSending and isDeleting flags keep at most one upload and one delete in flight.
 */
package com.norreza.employer.android.fragment;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.QuickReleaseTaskActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.SendSpeakAdater;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.SendSpeakData;
import com.norreza.employer.android.parser.SpeakParser;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.ActivityRouter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.database.Voice;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PopDeleteVoiceWindow;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class VoiceRecordFragment extends BaseAsyncFragment implements View.OnTouchListener, Chronometer.OnChronometerTickListener, RKXListView.RKXListViewListener, MP3Recorder.OnMp3RecorderListener, View.OnClickListener {

    private ImageView recordButton;
    private ImageView leftWaveIcon, rightWaveIcon;
    private TextView pressTipView, hintText;
    private LinearLayout waveLayout;
    private SendSpeakAdater adapter;
    private String filePath, fileName;
    private RKXListView listView;
    private ImageView emptyImage;
    /**
     * These hold the adapter row chosen by the long-click and retry callbacks; resendPosition is
     * read again when the request code 4 reply arrives.
     */
    private int  deletePosition, resendPosition;
    /**
     * Server file id of the row whose delete request is in flight; the reply handler finds the row
     * by this id, not by position.
     */
    private String deletingFileId = "";
    private SharedManager sharedManager;
    private MP3Recorder recorder;
    private Chronometer timer;
    /**
     * Milliseconds since the chronometer base, updated on every tick and set back to 0 by
     * stopMP3Recorder; it drives short-clip rejection, the three-minute limit and the uploaded
     * duration.
     */
    private long elapsedTime = 0;
    /**
     * pageIndex is the last server page loaded: a first load resets it to 0 and each load-more
     * with items raises it. totalCount is parsed from the list reply's msg, or -1 when that parse
     * throws.
     */
    private int pageIndex = 0, totalCount = 0;

    /**
     * Set on every press and cleared when the time limit or a recorder start failure has already
     * ended the recording, so the release handler skips its own checks.
     */
    private boolean recordValid = false;
    /**
     * firstPressTime stays nonzero from press until startRecordRunnable runs, which lets the
     * release handler tell a tap under 500 ms from a real recording.
     */
    private long pressTime = 0, firstPressTime = 0;
    private Handler handler = new Handler();
    /**
     * pendingSend tells stopMP3Recorder to upload the clip. isTouching stops list replies from
     * replacing the recording layer with the list while a finger is down.
     */
    private boolean pendingSend = false, isTouching = false;
    /**
     * Each flag is cleared in both the success and failure handlers of its request code.
     */
    private boolean isDeleting = false, isSending = false;
    /**
     * Number of this user's recordings held in the local table; onTouch refuses new recordings
     * once it reaches 5.
     */
    private int voiceCount = 0;
    private VoiceRecordFragment.RecordListener recordListener;
    /**
     * Picks the boolean passed to markUnsent after a failed new upload: true when it is 4, the
     * default, and false otherwise.
     */
    private int uploadMode = 4;
    
    /**
     * Appends the user's stored recordings to the given list and returns that same list, so
     * callers get server rows first and local rows after them. voiceCount is recomputed from
     * scratch and counts only rows whose file still exists.
     */
    public List<SendSpeakData> loadLocalVoices(List<SendSpeakData> list) {
        voiceCount = 0;
        List<Voice> dbVoiceList = DataSupport.where("uid = ?", sharedManager.getUser_Id()).find(Voice.class);
        if(dbVoiceList != null && dbVoiceList.size() > 0) {
            int listSize = dbVoiceList.size();
            for(int i = 0; i < listSize; i++) {
                // A row whose file no longer exists is deleted from the database and skipped.
                // Rows after it are still added and counted.
                if(!new File(dbVoiceList.get(i).getName()).exists()) {
                    DataSupport.deleteAll(Voice.class, "name = ?", dbVoiceList.get(i).getName());
                    continue;
                }
                SendSpeakData speakData = new SendSpeakData();
                speakData.setMp3Data(TimeStampConversionUtil.getData(dbVoiceList.get(i).getTime()));
                speakData.setMp3Time(dbVoiceList.get(i).getSize());
                speakData.setFile_id(dbVoiceList.get(i).getFile_id());
                speakData.setIsPlay(false);
                speakData.setIsSendSuss(dbVoiceList.get(i).isSendFlag());
                speakData.setMp3Name(dbVoiceList.get(i).getName());
                list.add(speakData);
                voiceCount++;
            }
        }
        return list;
    }
    
    /**
     * Request code 1 sends the reply to the list branch of the result handlers; loadState tells
     * that branch whether to replace the list or prepend an older page.
     */
    public void requestVoices(int pageIndex, HttpResult.HttpResultLoadState loadState) {
        EmployerApi.getVoiceList(pageIndex, loadState, 1, hashCode());
    }
    
    /**
     * The listener is called on every press, release and cancel of the record button without a
     * null check, so it must be set before the user can reach the button.
     */
    public void setRecordListener(VoiceRecordFragment.RecordListener listener) {
        recordListener = listener;
    }
    
    /**
     * Called by loadVoiceCount when nobody is logged in, so no rows from an earlier user stay
     * visible.
     */
    public void showEmptyView() {
        List<SendSpeakData> list = new ArrayList<>();
        adapter.setItems(list);
        listView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.img_default_file);
    }
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_receive_single, container, false);
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(getActivity(), "");
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        // Read once for every request code. In a list reply msg carries the server total; in the
        // other replies it is text shown to the user.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        switch (requestCode) {
            case 1:
                List<SendSpeakData> list = SpeakParser.parseSpeakList(data);
                if (status == 1) {
                    // An empty page means there are no older items on load-more. On a first load
                    // it means only local recordings remain to show. Both paths return before the
                    // shared stopRefresh below, so the load-more path stops the header itself.
                    if(list == null || list.size() == 0) {
                        if(loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                            listView.stopRefresh();
                            WKToast.show(getActivity(), getString(R.string.pull_load_empty));
                        } else if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                            // loadLocalVoices appends to the list it is given, so a null parse
                            // result is swapped for a new list first.
                            adapter.setItems(loadLocalVoices(list == null ? new ArrayList<SendSpeakData>() : list));
                            if(adapter.getCount() > 0) {
                                // While a finger is on the button the recording layer stays up;
                                // resetRecordUi or finishRecording brings the list back after
                                // release.
                                if(!isTouching) {
                                    listView.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                }
                                // Newest rows sit at the bottom, so selecting the last row scrolls
                                // to the latest recording.
                                listView.setSelection(adapter.getCount() - 1);
                                return;
                            }
                            listView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.img_default_file);
                        }
                        return;
                    }

                    try {
                        // Example: msg "25" gives totalCount 25, which later makes checkEmptyState
                        // refetch page 0 instead of showing the placeholder.
                        totalCount = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        totalCount = -1;
                    }
                    if(loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                        if(!isTouching) {
                            listView.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.GONE);
                        }
                        // A first load restarts paging: local rows go after the first server page,
                        // and the next pull-down asks for page 1.
                        pageIndex = 0;
                        adapter.setItems(loadLocalVoices(list));
                        listView.setSelection(adapter.getCount() - 1);
                    } else if(loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                        if(!isTouching) {
                            listView.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.GONE);
                        }
                        // Load-more pages hold older items, so they go above the existing rows,
                        // and pageIndex advances only when a page with items arrives.
                        pageIndex++;
                        adapter.prependItems(list);
                    }
                }
                // Reached for a non-empty page and for any status other than 1, so every load-more
                // reply ends the pull-to-refresh header.
                if(loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                    listView.stopRefresh();
                }
                break;
            case 2:
                // Cleared first so the record button and retry accept input again whatever the
                // outcome.
                isSending = false;
                if (status == 1) {
                    WKToast.show(getActivity(), msg);//上传语音成功
                    HashMap<String, String> hashMap = SpeakParser.parseUploadResult(data);
                    // finishRecording appended the new recording as the last row, so the reply's
                    // file id and date are applied to the last index.
                    adapter.markSent(adapter.getCount() - 1, hashMap.get("file_id"), hashMap.get("data"));
                } else if (status == -2) {
                    WKToast.show(getActivity(), msg);
                    // saveVoiceToDb reads the last row, so it runs before the row is changed; it
                    // also raises voiceCount.
                    saveVoiceToDb();
                    if (uploadMode == 4) {
                        adapter.markUnsent(adapter.getCount() - 1, true); //设置列表发送失败
                    } else {
                        adapter.markUnsent(adapter.getCount() - 1, false); //设置列表发送失败
                    }
                } else {
                    WKToast.show(getActivity(), getString(R.string.upload_voice_fail));
                    saveVoiceToDb();
                    if (uploadMode == 4) {
                        adapter.markUnsent(adapter.getCount() - 1, true); //设置列表发送失败
                    } else {
                        adapter.markUnsent(adapter.getCount() - 1, false); //设置列表发送失败
                    }
                }
                break;
            case 3:
                isDeleting = false;
                WKToast.show(getActivity(), msg);
                if (status == 1) {
                    adapter.stopPlayback();
                    // The row is matched by file id rather than deletePosition, because a
                    // pull-down can prepend older rows while the request is out and shift
                    // positions.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (deletingFileId.equals(adapter.getFileId(i))) {
                            adapter.removeItem(i);
                            break;
                        }
                    }
                    // Removing the last visible row may bring back the placeholder or trigger a
                    // reload of page 0.
                    checkEmptyState();
                }
                break;
            case 4:
                isSending = false;
                if (status == 1) {//重发成功
                    WKToast.show(getActivity(), msg);
                    // The resent recording leaves the local table, so it no longer counts toward
                    // the limit of five; its database row is found by file path.
                    voiceCount--;
                    DataSupport.deleteAll(Voice.class, "name = ?", adapter.getSpeakData(resendPosition).getMp3Name());//删除本地数据库中的录音记录
                    HashMap<String, String> hashMap = SpeakParser.parseUploadResult(data);
                    // resendPosition was stored by the retry callback when the request was sent.
                    adapter.markSent(resendPosition, hashMap.get("file_id"), hashMap.get("data"));
                } else if (status == -2) {
                    WKToast.show(getActivity(), msg);
                } else {
                    WKToast.show(getActivity(), getString(R.string.upload_voice_fail));
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errMessage) {
        switch (requestCode) {
            case 1:
                // A failed list request keeps the current rows and only reports the error.
                WKToast.show(getActivity(), errMessage);
                if (loadState == HttpResult.HttpResultLoadState.LOADMORE) {
                    listView.stopRefresh();
                }
                break;
            case 2:
                // A failed new upload is handled like a rejected one: stored locally and marked
                // unsent so the retry callback can resend it later.
                isSending = false;
                WKToast.show(getActivity(), getString(R.string.upload_failed));//上传语音失败
                saveVoiceToDb();
                if (uploadMode == 4) {
                    adapter.markUnsent(adapter.getCount() - 1, true); //设置列表发送失败
                } else {
                    adapter.markUnsent(adapter.getCount() - 1, false); //设置列表发送失败
                }
                break;
            case 3:
                isDeleting = false;
                WKToast.show(getActivity(), errMessage);
                break;
            case 4:
                isSending = false;
                WKToast.show(getActivity(), getString(R.string.upload_failed)); //重发语音失败
                break;
        }
    }


    @Override
    public void onRefresh() {
        adapter.stopPlayback();
        requestVoices(pageIndex + 1, HttpResult.HttpResultLoadState.LOADMORE);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void initData(Bundle bundle) {
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(getActivity());
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.ll_back_home).setOnClickListener(this);
        recordButton = (ImageView) view.findViewById(R.id.iv_voice_record);
        leftWaveIcon = (ImageView) view.findViewById(R.id.iv_left_wave);
        rightWaveIcon = (ImageView) view.findViewById(R.id.iv_right_wave);
        recordButton.setOnTouchListener(this);
        pressTipView = (TextView) view.findViewById(R.id.tv_press_tip_single);
        emptyImage = (ImageView) view.findViewById(R.id.iv_layer_single);
        hintText = (TextView) view.findViewById(R.id.tv_touch_hint);
        timer = (Chronometer) view.findViewById(R.id.chronometer_single);
        waveLayout = (LinearLayout) view.findViewById(R.id.ll_wave);
        // With "%s" the chronometer shows only its elapsed time, such as 01:05.
        timer.setFormat("%s");
        timer.setOnChronometerTickListener(this);
        listView = (RKXListView) view.findViewById(R.id.lv_accept_single);
        // The placeholder is shown until a list reply or loadVoiceCount decides otherwise.
        listView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.img_default_file);
        adapter = new SendSpeakAdater(getActivity());
        listView.setAdapter(adapter);
        // Pull-down loads older pages through onRefresh; loading at the bottom stays off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRKXListViewListener(this);

        adapter.setItemClickListener(new SendSpeakAdater.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.togglePlay(position);
            }
        });
        adapter.setItemLongClickListener(new SendSpeakAdater.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View popDeleteView) {
                // Kept in a field because the popup's confirm callback reads it later.
                deletePosition = position;
                new PopDeleteVoiceWindow(popDeleteView, getString(R.string.is_delete_item), getActivity(), new PopDeleteVoiceWindow.HeadPopCallBack() {
                    @Override
                    public void check_ok() {
                        if (!isDeleting) {
                            // An empty file id marks a recording that never reached the server, as
                            // finishRecording and saveVoiceToDb create it. Such a row is deleted
                            // locally; any other row needs a server delete with request code 3.
                            if (!adapter.getFileId(deletePosition).equals("")) {
                                //已经上传了就要从上服务端删除
                                isDeleting = true;
                                deletingFileId = adapter.getFileId(deletePosition);
                                EmployerApi.deleteVoice(deletingFileId, 3, VoiceRecordFragment.this.hashCode());
                            } else {
                                //对于没有上传的需要从本地删除该语音
                                adapter.stopPlayback();
                                // The database row is matched by the file path stored as the row's
                                // name.
                                DataSupport.deleteAll(Voice.class, "name = ?", adapter.getSpeakData(deletePosition).getMp3Name());//删除本地数据库中的录音记录
                                adapter.removeItem(deletePosition);
                                voiceCount--;
                                checkEmptyState();
                                WKToast.show(getActivity(), getString(R.string.delete_speak_suss));
                            }
                        }
                    }
                });
            }
        });
        adapter.setRetryListener(new SendSpeakAdater.RetryListener() {
            @Override
            public void onRetry(int position) {
                // isSending is shared with new uploads, so a retry is ignored while any upload is
                // out, and onTouch ignores the button while a retry is out.
                if (!isSending) {
                    resendPosition = position;
                    isSending = true;
                    EmployerApi.uploadVoice(adapter.getSpeakData(resendPosition).getMp3Name(), adapter.getSpeakData(resendPosition).getMp3Time(), 4, VoiceRecordFragment.this.hashCode());
                }
            }
        });
        // Seeds voiceCount before any list reply so the five-recording limit holds from the start.
        loadVoiceCount();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isLogin()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ActivityRouter.openLoginPage(getActivity());
            }
            return true;
        } else if (sharedManager.get_Auth_mobile() == 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                WKToast.show(getActivity(), getString(R.string.need_bind_phone));
                Intent intent_auth = new Intent(getActivity(), PhoneAuthenticationActivity.class);
                // Type 122 and request code 140 pair with onActivityResult, which reloads the list
                // when the phone screen returns result code 122.
                intent_auth.putExtra("type", 122);
                startActivityForResult(intent_auth, 140);
            }
            return true;
        }
        if (isSending) {
            return true;
        }
        if (voiceCount >= 5) {
            WKToast.show(getActivity(), getString(R.string.speak_err_two));
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                recordValid = true;
                adapter.stopPlayback();
                recordListener.onRecordState(false, 3);
                pressTime = System.currentTimeMillis();
                // Set only if no earlier press is pending; startRecordRunnable clears it once
                // recording begins.
                if (firstPressTime == 0) {
                    firstPressTime = pressTime;
                }
                pressTipView.setVisibility(View.VISIBLE);
                // A recorder still running from an earlier gesture is stopped before
                // startRecordRunnable can create a new one.
                if (recorder != null && recorder.isRecording()) {
                    recorder.stop();
                }
                // Recording begins only after a 500 ms hold; a quicker release removes this
                // callback before it runs.
                handler.postDelayed(startRecordRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                recordListener.onRecordState(true, 3);
                pressTipView.setVisibility(View.GONE);
                handler.removeCallbacks(startRecordRunnable);
                pressTime = 0;
                if (recorder != null) {
                    recorder.stop();

                }
                // Branch order matters. A nonzero firstPressTime means the 500 ms hold never
                // completed and nothing was recorded. A cleared recordValid means the time limit
                // or a start failure already handled the recording. Only after those checks do
                // finger position and clip length decide.
                if (firstPressTime != 0) {
                    firstPressTime = 0;
                } else if (!recordValid) {

                }
                //取消录音
                else if (event.getY() < -160) {
                    // A release more than 160 px above the button's top edge leaves pendingSend
                    // unset, so the clip is not uploaded.
                    resetRecordUi();
                    WKToast.show(getActivity(), getString(R.string.cancel_record));
                } else if (elapsedTime < 5000) {
                    resetRecordUi();
                    if (elapsedTime > 1000) {
                        WKToast.show(getActivity(), getString(R.string.speak_err_one));
                    }
                } else {
                    // stopMP3Recorder reads this flag and uploads the clip through
                    // finishRecording.
                    pendingSend = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the same threshold as the release check, so the hint matches what a release
                // at this point would do.
                if (event.getY() < -160) {
                    hintText.setText(getString(R.string.cancel_up_hand));
                } else {
                    hintText.setText(getString(R.string.move_up_hand));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel never sets pendingSend, so the clip is always discarded.
                isTouching = false;
                recordListener.onRecordState(true, 3);
                pressTipView.setVisibility(View.GONE);
                if (recorder != null) {
                    recorder.stop();
                }
                resetRecordUi();
                break;
        }
        return true;
    }

    // 按住超过500毫秒后开始录音
    Runnable startRecordRunnable = new Runnable() {
        @Override
        public void run() {
            pressTipView.setVisibility(View.GONE);
            handler.removeCallbacks(VoiceRecordFragment.this.startRecordRunnable);
            // Clearing firstPressTime records that recording really started, which the release
            // handler checks.
            firstPressTime = 0;
            recorder = null;
            emptyImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.img_recording_layer);
            recordButton.setImageResource(R.drawable.img_voice_record_pressed);
            waveLayout.setVisibility(View.VISIBLE);
            ((Animatable) leftWaveIcon.getDrawable()).start();
            ((Animatable) rightWaveIcon.getDrawable()).start();
            hintText.setVisibility(View.VISIBLE);
            // Each tick measures elapsedTime from this base, so the count starts when recording
            // starts.
            timer.setBase(SystemClock.elapsedRealtime());
            try {
                // The name comes from the current time in milliseconds, so each recording gets a
                // new file. filePath keeps the full path for finishRecording and the database.
                fileName = "task" + System.currentTimeMillis() + ".mp3";
                filePath = SDCardPaths.FILEPATH + "/" + fileName;
                recorder = new MP3Recorder(new File(SDCardPaths.FILEPATH, fileName));
                recorder.setOnMp3RecorderListener(VoiceRecordFragment.this);
                timer.start();
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                recorder = null;
                recordValid = false;
                resetRecordUi();
            }
        }
    };


    @Override
    public void startMP3Recorder() {
    }

    @Override
    public void stopMP3Recorder() {
        // Called through the listener registered in startRecordRunnable. Only a recording flagged
        // by release or by the time limit is uploaded. elapsedTime is reset only after
        // finishRecording has read it.
        if (pendingSend) {
            pendingSend = false;
            timer.stop();
            finishRecording();
        }
        elapsedTime = 0;
    }

    /**
     * Returns the screen to idle after a cancelled, short or over-long recording. The list comes
     * back only if it has rows; otherwise the placeholder stays with its default image. Any
     * exception is printed and ignored.
     */
    public void resetRecordUi() {
        try {
            if(adapter.getCount() > 0) {
                emptyImage.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            timer.stop();
            emptyImage.setImageResource(R.drawable.img_default_file);
            recordButton.setImageResource(R.drawable.img_voice_record);
            ((Animatable) leftWaveIcon.getDrawable()).stop();
            ((Animatable) rightWaveIcon.getDrawable()).stop();
            waveLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds the finished clip as the newest row with an empty file id, then uploads it with request
     * code 2; the reply marks that last row sent or unsent.
     */
    public void finishRecording() {
        try {
            listView.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            recordButton.setImageResource(R.drawable.img_voice_record);
            ((Animatable) leftWaveIcon.getDrawable()).stop();
            ((Animatable) rightWaveIcon.getDrawable()).stop();
            waveLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = form.format(new Date());
            SendSpeakData speakData = new SendSpeakData();
            speakData.setFile_id("");
            // The cast applies to elapsedTime before the division, so 7450 ms gives 7 seconds.
            speakData.setMp3Time((int) elapsedTime / 1000);
            speakData.setMp3Data(currentTime);
            speakData.setMp3Name(filePath);
            speakData.isPlay = false;
            // The row starts flagged as sent until the upload reply changes it through markSent or
            // markUnsent.
            speakData.isSendSuss = true;
            adapter.addItem(speakData);
            listView.setSelection(adapter.getCount() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even if the screen update threw, so the button stays locked until the upload reply
        // clears the flag.
        isSending = true;
        EmployerApi.uploadVoice(filePath, (int) elapsedTime / 1000, 2, hashCode());
    }

    /**
     * Called after a row is removed. If no rows remain, a total of 10 or less, including -1 from a
     * failed parse, shows the placeholder. A larger total refetches page 0; for example, a
     * totalCount of 25 reloads the first page.
     */
    public void checkEmptyState() {
        if (adapter.getCount() == 0) {
            if (totalCount == 10 || totalCount < 10) {
                listView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.img_default_file);
            } else {
                requestVoices(0, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        }
    }

    /**
     * Passes the call on to the adapter only when it holds rows.
     */
    public void refreshAdapter() {
        if (adapter.getCount() > 0) {
            adapter.removeUnsentItems();
        }
    }

    /**
     * Stores the last row as an unsent recording for this user, with an empty file id and its date
     * string converted back to a timestamp. loadLocalVoices reads these rows on the next first
     * load, and voiceCount rises toward the limit of five.
     */
    public void saveVoiceToDb() {
        Voice voice = new Voice();
        voice.setFile_id("");
        voice.setName(adapter.getSpeakData(adapter.getCount() - 1).getMp3Name());
        voice.setSendFlag(false);
        voice.setSize(adapter.getSpeakData(adapter.getCount() - 1).getMp3Time());
        voice.setUid(sharedManager.getUser_Id());
        String date = adapter.getSpeakData(adapter.getCount() - 1).getMp3Data();
        voice.setTime(TimeStampConversionUtil.getLong(date));
        List<Voice> list = new ArrayList<>();
        list.add(voice);
        DataSupport.saveAll(list);//保存到本地数据库
        voiceCount++;
    }

    /**
     * Any exception from stopping playback is printed and ignored, so onDestroy still goes on to
     * unregister from EventBus.
     */
    public void clearAdapter() {
        try {
            adapter.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only how later failed new uploads are marked; see uploadMode.
     */
    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
        if (elapsedTime >= (1000 * 60 * 3)) {
            recordValid = false;
            resetRecordUi();
            WKToast.show(getActivity(), getString(R.string.messag_end_speak));
            timer.stop();
            if (recorder != null) {
                recorder.stop();
            }
            pendingSend = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_home:
                QuickReleaseTaskActivity.newInstance(getActivity());
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent paramEventBusEvent) {
        if (paramEventBusEvent.getCode() == 1) {
            if (sharedManager.get_Auth_mobile() == 0) {
                WKToast.show(getActivity(), getString(R.string.need_bind_phone));
                Intent intent_auth = new Intent(getActivity(), PhoneAuthenticationActivity.class);
                intent_auth.putExtra("type", 122);
                startActivityForResult(intent_auth, 140);
                return;
            }
            requestVoices(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearAdapter();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 140 && resultCode == 122) {
            requestVoices(0, HttpResult.HttpResultLoadState.FISTLOAD);
        }
    }
    
    /**
     * With a user logged in, voiceCount is the number of local rows for that user. Otherwise it is
     * zero and the list is emptied.
     */
    public void loadVoiceCount() {
        if(isLogin()) {
            voiceCount = DataSupport.where("uid = ?", sharedManager.getUser_Id()).count(Voice.class);
        } else {
            voiceCount = 0;
            showEmptyView();
        }
    }

    /**
     * The fragment passes enable false on press and true on release or cancel, and always passes 3
     * as index.
     */
    public interface RecordListener {
        public void onRecordState(boolean enable, int index);
    }
}
