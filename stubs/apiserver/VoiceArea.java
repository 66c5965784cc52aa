/* Part of the API server stand-in (see ApiServer): the voice tab: the recorded voice requests. */
package apiserver;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class VoiceArea {
    /** One uploaded voice request: who sent it, the stored file, when, and how many seconds it lasts. */
    public static final class Voice {
        public final String fileId;
        public final String uid;
        public final String saveName;
        public final String onTime;
        public final int seconds;
        public String taskId = "0";

        Voice(String fileId, String uid, String saveName, String onTime, int seconds) {
            this.fileId = fileId;
            this.uid = uid;
            this.saveName = saveName;
            this.onTime = onTime;
            this.seconds = seconds;
        }
    }

    private final ApiServer server;
    /** Oldest first, as they were uploaded. */
    private final List<Voice> voices = new ArrayList<>();
    private int nextId = 501;

    VoiceArea(ApiServer server) {
        this.server = server;
        // First rows: the seed employer (Accounts) has sent three voice requests, one made into a task (TaskArea's
        // quick request 88012); their files hold silence of their length.
        String seed = server.accounts.seed.id;
        add(seed, "task1714532400000.mp3", "2024-05-01 11:00:00", 12, silence(12));
        add(seed, "task1714725000000.mp3", "2024-05-03 16:30:00", 37, silence(37)).taskId = "88012";
        add(seed, "task1715068800000.mp3", "2024-05-07 16:00:00", 8, silence(8));
        server.legacy("voice?view=voice_list", this::list);
        server.legacy("voice?view=issue_voice", this::issue);
        server.legacy("voice?view=del_voice", this::delete);
    }

    /** The user's voice requests, oldest first. */
    public List<Voice> of(String uid) {
        List<Voice> mine = new ArrayList<>();
        for (Voice voice : voices) {
            if (voice.uid.equals(uid)) {
                mine.add(voice);
            }
        }
        return mine;
    }

    private Voice add(String uid, String fileName, String onTime, int seconds, byte[] content) {
        String path = "/data/uploads/voice/" + fileName;
        server.keepFile(path, content);
        Voice voice = new Voice(String.valueOf(nextId++), uid, server.root() + path, onTime, seconds);
        voices.add(voice);
        return voice;
    }

    /** A WAV file of this many seconds of silence (8 kHz, 8-bit mono). */
    private static byte[] silence(int seconds) {
        int length = seconds * 8000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(length);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        return wav.array();
    }

    /**
     * A page of the user's voices: "page" is the number of newer voices to skip. The page lists its voices oldest
     * first (the screen shows the newest at the bottom and puts older pages above); msg holds the total count.
     */
    private Object list(ApiRequest request) throws ApiError {
        List<Voice> mine = of(request.requireUser().id);
        int skip = Math.max(0, request.number("page", 0));
        int size = request.number("pagesize", 10);
        int end = Math.max(0, mine.size() - skip);
        JSONArray data = new JSONArray();
        for (int i = Math.max(0, end - size); i < end; i++) {
            Voice voice = mine.get(i);
            data.put(ApiServer.json("save_name", voice.saveName, "on_time", voice.onTime, "file_time", voice.seconds,
                    "file_id", voice.fileId, "task_id", voice.taskId));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(mine.size()), "data", data));
    }

    /** The upload of a recorded voice ("file" holds its file name) with its length in seconds. */
    private Object issue(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        if (request.get("file").isEmpty()) {
            throw new ApiError("请上传语音文件");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Voice voice = add(user.id, request.get("file"), now, request.number("file_time", 0), request.files.get("file"));
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "上传语音成功",
                "data", ApiServer.json("file_id", voice.fileId, "on_time", voice.onTime)));
    }

    /** Removes one of the user's own voices. */
    private Object delete(ApiRequest request) throws ApiError {
        String uid = request.requireUser().id;
        for (Voice voice : voices) {
            if (voice.uid.equals(uid) && voice.fileId.equals(request.get("file_id"))) {
                voices.remove(voice);
                return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "删除成功", "data", ""));
            }
        }
        throw new ApiError("语音不存在");
    }
}
