/*
 * Records hold-to-talk voice clips as MP3 files, uploads them, and lists them with the server's
 * messages merged with locally cached clips whose upload failed. A press on the record button
 * posts a delayed runnable that starts the recorder and chronometer. A release or the three-minute
 * limit stops recording, and the recorder's stop callback uploads the clip only when canSend was
 * set. Server replies return through onRequestSuccess and onRequestFail, keyed by the request
 * codes, while isSending and isDeleting keep a second upload or delete from starting before the
 * first reply. Failed uploads are saved as Voice rows per user, and cacheNumber mirrors their
 * count; new recordings are refused once it reaches five.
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
import com.norreza.employer.android.LoginActivity;
import com.norreza.employer.android.PhoneAuthenticationActivity;
import com.norreza.employer.android.QuickReleseTaskActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.SendSpeakAdater;
import com.norreza.employer.android.jsonencode.SendSpeakListDataJson;
import com.norreza.employer.android.model.SendSpeakData;
import com.norreza.employer.android.netrequest.SendRequest;
import com.norreza.employer.android.service.WkJPushInterface;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.fragment.BaseAsyncFragment;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.model.database.Voice;
import com.norreza.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.norreza.epwk_lib.net.HttpResult.HttpResultStatus;
import com.norreza.epwk_lib.popup.PopDeleteVoiceWindow;
import com.norreza.epwk_lib.util.SDCardPaths;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;
import com.norreza.epwk_lib.widget.RKXListView;
import com.norreza.epwk_lib.widget.WKToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SendSpeakFragment extends BaseAsyncFragment implements View.OnTouchListener, Chronometer.OnChronometerTickListener, RKXListView.RKXListViewListener,MP3Recorder.OnMp3RecorderListener,View.OnClickListener {
	private RKXListView speak_list;
	private Chronometer speak_time;
	private ImageView speak_btn, speak_left, speak_right, speak_hint;
    private TextView speak_zhunbei, speak_cancl_show;
	private LinearLayout speak_time_show;
	private SendSpeakAdater adater;
	/**
	 * Request codes passed to SendRequest along with this fragment's hashCode, and matched in both
	 * reply callbacks.
	 */
	private static final int VOICELIST = 1;
	private static final int ISSUEVOICE = 2;
	private static final int DELVOICE = 3;
	private static final int REISSUEVOICE = 4;
	/**
	 * Milliseconds since the chronometer base, refreshed on each tick; sendVoice reads it and
	 * stopMP3Recorder clears it to 0 afterwards.
	 */
	private long mTime = 0;
	/**
	 * Number of older pages loaded through pull-down. A first load resets it to 0 and each
	 * non-empty load-more adds 1, so onRefresh asks for page + 1.
	 */
	private int page = 0;
	private String mp3Name;
	/**
	 * 语音总条数
	 */
	private int count = 0;
	/**
	 * 松开按钮时是否需要处理录音结果
	 **/
	private boolean flag = false;

	private long firstTime = 0;
	/**
	 * Set when a press starts and cleared to 0 once the delayed runnable begins recording, so a
	 * non-zero value at release means the press was shorter than 500 ms.
	 */
	private long endTime = 0;
	/**
	 * Full path of the current clip. It is also stored as the item's mp3 name and as the Voice
	 * row's name, so cached rows can be checked with File.exists and deleted by that name.
	 */
	private String mp3path;
	private Handler handler = new Handler();
	/**
	 * Adapter position of the item whose server delete is waiting for its reply.
	 */
	private int posi;
	/**
	 * 是否可以发送
	 **/
	private boolean canSend = false;
	//是否正在录音
	private boolean isSpeaking = false;
	/**
	 * While isSending is true, onTouch ignores the record button and retries are refused; each
	 * reply callback clears its flag before checking the outcome.
	 */
	private boolean isDeleting = false;
	private boolean isSending = false;
	//录音实例
	private MP3Recorder mRecorder;
	/**
	 * 本地缓存条数
	 **/
	private int cacheNumber = 0;
	/**
	 * 进入录音前一个页面
	 */
	private int index = 4;
	/**
	 * Position of the item being retried, read by the REISSUEVOICE reply.
	 */
	private int senFailPos;
	private SharedManager sharedManager;
	/**
	 * Host callback told checkTrue(false, 3) when a recording press starts and checkTrue(true, 3)
	 * on release or cancel; onTouch calls it without a null check, so it must be set before a
	 * signed-in user presses the button.
	 */
	private IsCheck isCheck;

	@Override
	protected void singleLogin() {
		WkJPushInterface.setAlias(getActivity(), "");

	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.layout_sendspeak_f, container, false);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Supplies the user id, access token and phone-auth flag read by the login checks and
		// cache queries.
		sharedManager = SharedManager.getInstance(getActivity());
	}

	public void setIsCheck(IsCheck isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	protected void initView(View view) {
		view.findViewById(R.id.to_quick_relese).setOnClickListener(this);
		speak_btn = (ImageView) view.findViewById(R.id.speak_btn);
		speak_left = (ImageView) view.findViewById(R.id.speak_left);
		speak_right = (ImageView) view.findViewById(R.id.speak_right);
		speak_btn.setOnTouchListener(this);

		speak_zhunbei = (TextView) view.findViewById(R.id.speak_zhunbei);
		speak_hint = (ImageView) view.findViewById(R.id.speak_hint);
		speak_cancl_show = (TextView) view.findViewById(R.id.speak_cancl_show);


		speak_time = (Chronometer) view.findViewById(R.id.speak_time);
        speak_time_show = (LinearLayout) view.findViewById(R.id.speak_time_show);
		speak_time.setFormat("%s");
		speak_time.setOnChronometerTickListener(this);
		speak_list = (RKXListView) view.findViewById(R.id.speak_list);
		// The list starts hidden behind the hint image and is shown only once it has items and no
		// recording is under way.
		speak_list.setVisibility(View.GONE);
		speak_hint.setVisibility(View.VISIBLE);
		speak_hint.setImageResource(R.mipmap.speak_hint1);
		adater = new SendSpeakAdater(getActivity());
		speak_list.setAdapter(adater);
		// Pull-down is the only loader here: it fetches older pages and prepends them above the
		// current rows, while bottom loading stays off.
		speak_list.setPullRefreshEnable(true);
		speak_list.setPullLoadEnable(false);
		speak_list.setRKXListViewListener(this);
		adater.setItemClickListener(new SendSpeakAdater.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				adater.togglePlay(position);
			}
		});
		adater.setItemLongClickListener(new SendSpeakAdater.ItemLongClickListener() {
			@Override
			public void onItemLongClick(final int position, View view) {
				new PopDeleteVoiceWindow(view, getString(R.string.sendspeak_delete), getActivity(), new PopDeleteVoiceWindow.HeadPopCallBack() {
					@Override
					public void check_ok() {
						// Items with a server file id are deleted on the server, and removal waits
						// for the DELVOICE reply. Items without one were never uploaded, so only
						// their Voice row and list item are dropped at once.
						if (!isDeleting) {
							posi = position;
							//发送成功了的删除 的
							if (!adater.getFileId(posi).equals("")) {
								isDeleting = true;
								SendRequest.del_voice(adater.getFileId(posi), DELVOICE, SendSpeakFragment.this.hashCode());
							} else {
								//长按删除语音 发送失败的
								adater.stopPlayback();
								DataSupport.deleteAll(Voice.class, "name = ?", adater.getSpeakData(posi).getMp3Name());
								adater.removeItem(posi);
								cacheNumber = cacheNumber - 1;
								IsDeleteNoData();
								WKToast.show(getActivity(), getString(R.string.sendspeak_delete_suss));
							}
						}
					}
				});
			}
		});
		adater.setRetryListener(new SendSpeakAdater.RetryListener() {
			@Override
			public void onRetry(int position) {
				// Re-uploads the cached file with its stored length; the outcome is applied to
				// senFailPos in the REISSUEVOICE reply.
				if (!isSending) {
					isSending = true;
					senFailPos = position;
					SendRequest.issue_voice(adater.getSpeakData(position).getMp3Name(), adater.getSpeakData(position).getMp3Time(), REISSUEVOICE, SendSpeakFragment.this.hashCode());
				}
			}
		});
		// Counts the signed-in user's cached rows, or clears the list when no token is stored.
		getCacheNumber();
	}

	public void getSendSpeakData(int page, HttpResultLoadState loadState) {
		SendRequest.voice_list(page, loadState, VOICELIST, hashCode());
	}

	/**
	 * Empties the list and shows the idle hint; getCacheNumber calls it when no user is signed in.
	 */
	public void ChangeNoLogin() {
		List<SendSpeakData> datasList = new ArrayList<>();
		adater.setItems(datasList);
		speak_list.setVisibility(View.GONE);
		speak_hint.setVisibility(View.VISIBLE);
		speak_hint.setImageResource(R.mipmap.speak_hint1);
	}

	@Override
	public void onRequestSuccess(int requestCode, String unCoderData,
	                             String enCoderData, HttpResultLoadState load_status, String tag) {
		int status = JsonUtil.getStatus(unCoderData);
		String msg = JsonUtil.getMsg(unCoderData);
		switch (requestCode) {
			case VOICELIST:
				List<SendSpeakData> datasList = SendSpeakListDataJson.sendSpeakDataList(unCoderData);
				if (status == 1) {
					// An empty page on load-more just ends the spinner. On a first load the local
					// cache is still merged, so failed uploads show even when the server has none.
					if (datasList == null || datasList.size() == 0) {
						if (load_status == HttpResultLoadState.LOADMORE) {
							speak_list.stopRefresh();
							WKToast.show(getActivity(), getString(R.string.sendspeak_no_load_more));
						} else if (load_status == HttpResultLoadState.FISTLOAD) {
							List<SendSpeakData> items = sendDatasList(datasList == null ? new ArrayList<SendSpeakData>() : datasList);
							adater.setItems(items);
							if (items.size() > 0) {
								// During recording the hint view shows the recording image, so the
								// list is not swapped in until the press ends.
								if (isSpeaking == false) {
									speak_list.setVisibility(View.VISIBLE);
									speak_hint.setVisibility(View.GONE);
								}
								speak_list.setSelection(adater.getCount() - 1);
							} else {
								speak_list.setVisibility(View.GONE);
								speak_hint.setVisibility(View.VISIBLE);
								speak_hint.setImageResource(R.mipmap.speak_hint1);
							}
						}
					} else {
						try {
							// msg carries the total message count; an unparsable value becomes -1,
							// which IsDeleteNoData treats as nothing left to reload.
							count = Integer.valueOf(msg);
						} catch (NumberFormatException e) {
							e.printStackTrace();
							count = -1;
						}
						if (load_status == HttpResultLoadState.FISTLOAD) {
							if (isSpeaking == false) {
								speak_list.setVisibility(View.VISIBLE);
								speak_hint.setVisibility(View.GONE);
							}
							page = 0;
							adater.setItems(sendDatasList(datasList));
							speak_list.setSelection(adater.getCount() - 1);
						} else if (load_status == HttpResultLoadState.LOADMORE) {

							if (isSpeaking == false) {
								speak_list.setVisibility(View.VISIBLE);
								speak_hint.setVisibility(View.GONE);
							}
							page += 1;
							adater.prependItems(datasList);
							// A delete in flight removes posi on its reply, so it moves with the rows.
							posi += datasList.size();
							speak_list.stopRefresh();
						}
					}
				} else {
					if (load_status == HttpResultLoadState.LOADMORE) {
						speak_list.stopRefresh();
					}
				}
				break;
			case ISSUEVOICE:
				// The clip being uploaded is taken to be the last item, since sendVoice appended
				// it and load-more only prepends.
				isSending = false;
				if (status == 1) {
					WKToast.show(getActivity(), msg);
					HashMap<String, String> hashMap = SendSpeakListDataJson.SetSendSuss(unCoderData);
					adater.markSent(adater.getCount() - 1, hashMap.get("file_id"), hashMap.get("data"));
				} else if (status == -2) {
					WKToast.show(getActivity(), msg);
					// On any rejection the last item is saved as a cached Voice row and marked
					// unsent; markUnsent gets true only when index is 4.
					SendFailHold();
					if (index == 4) {
						adater.markUnsent(adater.getCount() - 1, true);
					} else {
						adater.markUnsent(adater.getCount() - 1, false);
					}
				} else {
					WKToast.show(getActivity(), getString(R.string.sendspeak_sendfail));
					SendFailHold();
					if (index == 4) {
						adater.markUnsent(adater.getCount() - 1, true);
					} else {
						adater.markUnsent(adater.getCount() - 1, false);
					}
				}
				break;
			case DELVOICE:
				isDeleting = false;
				WKToast.show(getActivity(), msg);
				// The item leaves the list only on status 1; otherwise it stays and the server
				// message is shown.
				if (status == 1) {
					adater.stopPlayback();
					adater.removeItem(posi);
					IsDeleteNoData();
				}
				break;
			case REISSUEVOICE:
				isSending = false;
				if (status == 1) {
					WKToast.show(getActivity(), msg);
					// A successful retry drops the cached row and lowers cacheNumber, freeing a
					// slot under the limit of five.
					cacheNumber = cacheNumber - 1;
					DataSupport.deleteAll(Voice.class, "name = ?", adater.getSpeakData(senFailPos).getMp3Name());
					HashMap<String, String> hashMap = SendSpeakListDataJson.SetSendSuss(unCoderData);
					adater.markSent(senFailPos, hashMap.get("file_id"), hashMap.get("data"));
				} else if (status == -2) {
					WKToast.show(getActivity(), msg);
				} else {
					WKToast.show(getActivity(), getString(R.string.sendspeak_sendfail));
				}
				break;

		}

	}

	@Override
	public void onRequestFail(int requestCode, HttpResultStatus status,
	                          HttpResultLoadState load_status, String errMessage) {
		switch (requestCode) {
			// A failed list load only ends the load-more spinner, a failed upload is cached like a
			// rejected one, and a failed delete or retry leaves the list as it was.
			case VOICELIST:
				WKToast.show(getActivity(), errMessage);
				if (load_status == HttpResultLoadState.LOADMORE) {
					speak_list.stopRefresh();
				}
				break;
			case ISSUEVOICE:
				isSending = false;
				WKToast.show(getActivity(), getString(R.string.sendspeak_no_network));
				SendFailHold();
				if (index == 4) {
					adater.markUnsent(adater.getCount() - 1, true);
				} else {
					adater.markUnsent(adater.getCount() - 1,false);
				}
				break;
			case DELVOICE:
				isDeleting = false;
				WKToast.show(getActivity(), errMessage);
				break;
			case REISSUEVOICE:
				isSending = false;
				WKToast.show(getActivity(), getString(R.string.sendspeak_no_network));
				break;
		}

	}

	public List<SendSpeakData> sendDatasList(List<SendSpeakData> datasList) {
		// Appends the signed-in user's cached rows after the given server items and recounts
		// cacheNumber from them, mutating and returning the same list. Example: three cached rows,
		// one whose file is gone, leave two appended items, cacheNumber 2, and the stale row
		// deleted. With no cached rows the list comes back unchanged and cacheNumber is 0.
		cacheNumber = 0;
		List<Voice> mVoice = DataSupport.where("uid = ?", sharedManager.getUser_Id()).find(Voice.class);
		if (mVoice == null || mVoice.size() <= 0) {
			return datasList;
		} else {
			int sizes = mVoice.size();
			for (int j = 0; j < sizes; j++) {
				File file = new File(mVoice.get(j).getName());
				// A cached row whose file is gone is deleted and skipped, and the loop goes on
				// with the later cached rows.
				if (!file.exists()) {
					DataSupport.deleteAll(Voice.class, "name = ?", mVoice.get(j).getName());
					continue;
				} else {
					SendSpeakData data = new SendSpeakData();
					// Cached rows keep the time as a long; SendFailHold does the reverse
					// conversion from the display string.
					data.setMp3Data(TimeStampConversionUtil.getData(mVoice.get(j).getTime()));
					data.setMp3Time(mVoice.get(j).getSize());
					data.setFile_id(mVoice.get(j).getFile_id());
					data.setIsPlay(false);
					// Rows saved by SendFailHold carry sendFlag false, so they come back as unsent
					// items that offer a retry.
					data.setIsSendSuss(mVoice.get(j).isSendFlag());
					data.setMp3Name(mVoice.get(j).getName());
					datasList.add(data);
					cacheNumber++;
				}
			}
		}
		return datasList;
	}

	public void SendFailHold() {
		// Saves the last list item as a cached Voice row for the current user, with an empty file
		// id and sendFlag false, and raises cacheNumber. Callers run it just before marking that
		// item unsent.
		Voice voice = new Voice();
		voice.setFile_id("");
		voice.setName(adater.getSpeakData(adater.getCount() - 1).getMp3Name());
		voice.setSendFlag(false);
		voice.setSize(adater.getSpeakData(adater.getCount() - 1).getMp3Time());
		voice.setUid(sharedManager.getUser_Id());
		long time = TimeStampConversionUtil.getLong(adater.getSpeakData(adater.getCount() - 1).getMp3Data());
		voice.setTime(time);
		List<Voice> sendFailVoice = new ArrayList<>();
		sendFailVoice.add(voice);
		DataSupport.saveAll(sendFailVoice);
		cacheNumber++;
	}

	public void IsDeleteNoData() {
		// Acts only when the list has just become empty. Example: with count 25 the first page is
		// fetched again; with count 8 or -1 the idle hint is shown.
		if (adater.getCount() == 0) {
			if (count > 10) {
				getSendSpeakData(0, HttpResultLoadState.FISTLOAD);
			} else {
				speak_list.setVisibility(View.GONE);
				speak_hint.setVisibility(View.VISIBLE);
				speak_hint.setImageResource(R.mipmap.speak_hint1);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 130 is the login screen: result 100 leads on to phone authentication when
			// get_Auth_mobile is 0, and otherwise loads the first page.
			case 130:
				switch (resultCode) {
					case 100:
						if (sharedManager.get_Auth_mobile() == 0) {
							WKToast.show(getActivity(), getString(R.string.sendspeak_phone_rezhen));
							Intent intent = new Intent(getActivity(), PhoneAuthenticationActivity.class);
							intent.putExtra("type", 122);
							startActivityForResult(intent, 140);
						} else {
							getSendSpeakData(0, HttpResultLoadState.FISTLOAD);
						}
						break;
				}
				break;
			case 140://手机认证返回码
				switch (resultCode) {
					// A successful phone authentication loads the first page.
					case 122:
						getSendSpeakData(0, HttpResultLoadState.FISTLOAD);
						break;
				}
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The login and phone checks act on ACTION_DOWN only, so one press opens one screen; later
		// events of that press just fall through.
		if (!isLogin()) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 130);
			}
		} else if(sharedManager.get_Auth_mobile() == 0) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				WKToast.show(getActivity(), getString(R.string.sendspeak_phone_rezhen));
				Intent intent = new Intent(getActivity(), PhoneAuthenticationActivity.class);
				intent.putExtra("type", 122);
				startActivityForResult(intent, 140);
			}
		}else {
			// While an upload is pending every event is ignored; with five or more cached clips
			// each event shows the limit toast instead of recording.
			if (!isSending) {
				if (cacheNumber < 5) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							isSpeaking = true;
							flag = true;
							adater.stopPlayback();
							isCheck.checkTrue(false, 3);
							firstTime = System.currentTimeMillis();
							if (endTime == 0) {
								endTime = firstTime;
							}
							speak_zhunbei.setVisibility(View.VISIBLE);
							// A recorder still running from an earlier press is stopped before a
							// new one is scheduled.
							if (mRecorder != null && mRecorder.isRecording()) {
								mRecorder.stop();
							}
							// Recording does not begin here: the runnable starts it 500 ms later,
							// and a release before then only cancels it.
							handler.postDelayed(runnable, 500);
							break;
						case MotionEvent.ACTION_MOVE:
							// The y value is relative to the button's top in pixels, so dragging
							// more than 160 above it switches the label to release-to-cancel.
							if (event.getY() < -160) {
								speak_cancl_show.setText(getString(R.string.sendspeak_songkai_cancl));
							} else {
								speak_cancl_show.setText(getString(R.string.sendspeak_shanghua_cancl));
							}
							break;
						case MotionEvent.ACTION_CANCEL:
							// A cancelled gesture drops the pending start and stops the recorder
							// without setting canSend, so the stop callback uploads nothing.
							isSpeaking = false;
							isCheck.checkTrue(true, 3);
							speak_zhunbei.setVisibility(View.GONE);
							handler.removeCallbacks(runnable);
							endTime = 0;
							if (mRecorder != null) {
								mRecorder.stop();
							}
							ChangeNormal();
							break;
						case MotionEvent.ACTION_UP:
							isSpeaking = false;
							isCheck.checkTrue(true, 3);
							speak_zhunbei.setVisibility(View.GONE);
							handler.removeCallbacks(runnable);
							firstTime = 0;
							if (mRecorder != null) {
								mRecorder.stop();
							}
							// endTime 0 means recording actually started; flag is false after the
							// three-minute limit or a failed start. Example: 7000 ms sends, 3200
							// ms is discarded with the too-short toast, and 800 ms is discarded
							// silently.
							if (endTime == 0) {
								if (flag) { // 过滤只点击录音按钮的情况
									if (event.getY() < -160) {
										ChangeNormal();
										WKToast.show(getActivity(), getString(R.string.sendspeak_cancl_sen));
									} else {
										if (mTime >= 5 * 1000) {
											// stopMP3Recorder reads this and performs the upload.
											canSend = true;
										} else {
											ChangeNormal();
											if (mTime > 1000) {

												WKToast.show(getActivity(), getString(R.string.sendspeak_time_small));
											}
										}
									}
								}
							} else {
								// Released before the 500 ms delay: the runnable is already
								// removed and nothing was recorded, so only the marker is cleared.
								endTime = 0;
							}
							break;
					}
				} else {
					WKToast.show(getActivity(), getString(R.string.sendspeak_cancldo_ts));
				}
			}
		}
		// Every event is consumed, so the button keeps receiving MOVE and UP after DOWN.
		return true;
	}

	/**
	 * Restores the idle UI; any exception, such as a ClassCastException from a drawable that is
	 * not Animatable, is printed and swallowed so callers carry on.
	 */
	public void ChangeNormal() {
		try {
			if (adater.getCount() > 0) {
				speak_hint.setVisibility(View.GONE);
				speak_list.setVisibility(View.VISIBLE);
			}

			speak_time.stop();
			speak_hint.setImageResource(R.mipmap.speak_hint1);
			speak_btn.setImageResource(R.mipmap.speck_btn_before);
			((Animatable) speak_left.getDrawable()).stop();
			((Animatable) speak_right.getDrawable()).stop();
			speak_time_show.setVisibility(View.GONE);
			speak_cancl_show.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs 500 ms after a press: clearing endTime marks that recording started, the chronometer
	 * base is reset so mTime counts from zero, and a new MP3 file named from the current time is
	 * opened. On IOException flag is cleared so the release is not treated as a finished
	 * recording.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			speak_zhunbei.setVisibility(View.GONE);
			handler.removeCallbacks(runnable);
			endTime = 0;
			mRecorder = null;
			speak_hint.setVisibility(View.VISIBLE);
			speak_list.setVisibility(View.GONE);
			speak_hint.setImageResource(R.mipmap.speak_hint2);
			speak_btn.setImageResource(R.mipmap.speak_btn_after);
			speak_time_show.setVisibility(View.VISIBLE);
			((Animatable) speak_left.getDrawable()).start();
			((Animatable) speak_right.getDrawable()).start();
			speak_cancl_show.setVisibility(View.VISIBLE);
			speak_time.setBase(SystemClock.elapsedRealtime());

			try {
				//文件名字
				mp3Name = "task" + System.currentTimeMillis() + ".mp3";
				mp3path = SDCardPaths.FILEPATH + "/" + mp3Name;
				mRecorder = new MP3Recorder(new File(SDCardPaths.FILEPATH, mp3Name));
				//设置一个MP3录音的回调(可有可无，为了知道录音过程中录音的一些状态和数据的获取)
				mRecorder.setOnMp3RecorderListener(SendSpeakFragment.this);
				speak_time.start();
				mRecorder.start();
			} catch (IOException e) {
				e.printStackTrace();
				mRecorder = null;
				flag = false;
				ChangeNormal();
			}
		}
	};


	@Override
	public void onChronometerTick(Chronometer chronometer) {

		// The limit is 3 * 60 * 1000 = 180000 ms. Clearing flag makes the later release skip its
		// checks, while canSend lets the stop callback upload the full clip.
		mTime = SystemClock.elapsedRealtime() - speak_time.getBase();
		if (mTime >=  3 * 60 * 1000) {
			flag = false;
			ChangeNormal();
			WKToast.show(getActivity(), getString(R.string.yuyin_long));
			speak_time.stop();
			if (mRecorder != null) {
				mRecorder.stop();
			}
			canSend = true;
		}
	}

	/**
	 * Appends an item before the upload and sends it. (int) mTime / 1000 casts first and then
	 * divides, so 7350 ms gives 7 seconds. isSending is set outside the try, so the upload goes
	 * ahead even if a UI step throws.
	 */
	public void sendVoice() {
		try {
			speak_list.setVisibility(View.VISIBLE);
			speak_hint.setVisibility(View.GONE);
			speak_btn.setImageResource(R.mipmap.speck_btn_before);
			((Animatable) speak_left.getDrawable()).stop();
			((Animatable) speak_right.getDrawable()).stop();
			speak_time_show.setVisibility(View.GONE);
			speak_cancl_show.setVisibility(View.GONE);
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String data = sDateFormat.format(new Date());
			SendSpeakData sendSpeakData = new SendSpeakData();
			sendSpeakData.setFile_id("");
			sendSpeakData.setMp3Time((int) mTime / 1000);
			sendSpeakData.setMp3Data(data);
			sendSpeakData.setMp3Name(mp3path);
			sendSpeakData.isPlay = false;
			sendSpeakData.isSendSuss = true;
			adater.addItem(sendSpeakData);
			speak_list.setSelection(adater.getCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		isSending = true;
		SendRequest.issue_voice(mp3path, (int) mTime / 1000, ISSUEVOICE, hashCode());
	}

	@Override
	public void startMP3Recorder() {

	}

	@Override
	public void stopMP3Recorder() {
		// canSend is cleared first so a repeated callback cannot send twice; mTime is zeroed only
		// after sendVoice has read it.
		if (canSend) {
			canSend = false;
			speak_time.stop();
			sendVoice();
		}
		mTime = 0;
	}

	@Override
	public void onRefresh() {
		// Stops playback, then requests the next older page; its rows are prepended in the
		// VOICELIST reply.
		adater.stopPlayback();
		getSendSpeakData(page + 1, HttpResultLoadState.LOADMORE);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onDestroy() {
		// Removing the pending runnable keeps a recording from starting after destruction, and
		// clearing canSend keeps the stop callback from uploading.
		handler.removeCallbacks(runnable);
		canSend = false;
		if (mRecorder != null && mRecorder.isRecording()) {
			mRecorder.stop();
		}
		super.onDestroy();
		leave();
	}

	public void leave() {
		try {
			// Any exception from the adapter is swallowed here.
			adater.stopPlayback();
		} catch (Exception e) {
		}
	}

	protected boolean isLogin() {
		// Signed in means a non-empty stored access token.
		return (!sharedManager.getUser_Access_Token().isEmpty());
	}

	public void getCacheNumber() {
		if (isLogin()) {
			// Counts the Voice rows for this user id, the same rows sendDatasList later reloads.
			cacheNumber = DataSupport.where("uid = ?", sharedManager.getUser_Id()).count(Voice.class);
		} else {
			cacheNumber = 0;
			ChangeNoLogin();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.to_quick_relese:
				startActivity(new Intent(getActivity(), QuickReleseTaskActivity.class));
				break;
		}
	}

	public interface IsCheck {
		void checkTrue(boolean isTrue, int type);
	}

	/**
	 * The stored value is compared with 4 when failed uploads are marked unsent.
	 */
	public void setIndex(int position) {
		this.index = position;
	}
	public void notifyDataSetChanged(){

		// Drops unsent items from the adapter only; their Voice rows and cacheNumber are left as
		// they are.
		if (adater.getCount() > 0) {
			adater.removeUnsentItems();
		}
	}
}
