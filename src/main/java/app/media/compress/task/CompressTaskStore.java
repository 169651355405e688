/*
 * Runs media jobs one at a time on a single shared queue object: video compression (status 0),
 * audio cutting (status 1) and audio extraction from video (status 2). Entities are keyed by
 * hashKey, the MD5 of the output path plus the format profile, and live in a pending map until
 * they run and in a cached map once they finish. enqueue puts an entity in pending and posts
 * message 1 after 30 ms. onMessage(1) takes the oldest pending entity as currentEntity, runs it
 * synchronously, caches it on success, reports a copy through onDone and, in its finally block,
 * posts message 1 again so the next entity starts. Cancellation works through the cancelled flag,
 * which the progress callbacks poll, and message 2 discards the current entity's output.
 */
package app.media.compress.task;

import common.video.convert.VideoConverter;
import common.video.convert.listener.ConvertProgressListener;
import common.media.MediaFiles;
import common.format.type.FileType;

import app.media.video.core.audio.sound.SoundFile;
import app.media.video.core.compress.CompressListener;
import app.media.video.core.extract.MediaSegment;
import app.media.video.core.extract.VideoToAudioTask;
import app.handler.HandlerManager;
import app.handler.ThreadMessenger;
import app.profile.VideoResolution;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import videocompress.videotomp3.mp3cutter.videotomp3converter.base.BaseApplication;
import videocompress.videotomp3.mp3cutter.videotomp3converter.videocompress.core.CompressEntity;

/**
 * onMessage overrides the parent's message hook, and the callback field and sendMessage used below
 * come from the parent.
 */
public class CompressTaskStore extends ThreadMessenger {
    /**
     * The insertion order matters because onMessage always takes the first key, so entities run
     * first in, first out.
     */
    public LinkedHashMap<String, CompressEntity> pendingEntities = new LinkedHashMap<String, CompressEntity>();
    /**
     * In this class it is only read, by hasEntity, where a matching key counts as already present.
     */
    public LinkedHashMap<String, CompressEntity> waitingEntities = new LinkedHashMap<String, CompressEntity>();
    /**
     * Holds finished outputs, both those produced by onMessage and files found on disk by
     * loadCache.
     */
    public LinkedHashMap<String, CompressEntity> cachedEntities = new LinkedHashMap<String, CompressEntity>();
    /**
     * While this is non-null, message 1 returns without starting another entity, so only one job
     * runs at a time.
     */
    public CompressEntity currentEntity;
    /**
     * Set by cancelIfCurrent and polled by the converter and SoundFile progress callbacks; each
     * cancelled or failed run sets it back to false.
     */
    public boolean cancelled = false;
    public CompressListener listener = null;

    /**
     * Private, so the only instance is the one that Holder creates.
     */
    private CompressTaskStore() {
        super(null, true);
    }

    /**
     * An enum singleton: INSTANCE is built once when the enum is first used, and callers reach the
     * store through Holder.INSTANCE.instance.
     */
    public enum Holder {
        INSTANCE;
        public CompressTaskStore instance;

        Holder() {
            instance = new CompressTaskStore();
        }
    }


    /**
     * Every file in the output folder that no cached entity already has as its output path is
     * cached as finished (progress 100). notifyDone is called with null, and only when the folder
     * has at least one file.
     */
    public void loadCache() {
        final File folder = MediaFiles.getOutputFolder();
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            outer:
            for (File file : files) {
                for (CompressEntity cached : cachedEntities.values()) {
                    if (TextUtils.equals(cached.outputPath, file.getAbsolutePath())) {
                        continue outer;
                    }
                }
                // The file serves as both input and output path, and progress is set to 100 so
                // onMessage would skip it even if it were queued.
                CompressEntity entity = new CompressEntity(file.getAbsolutePath(), file.getAbsolutePath(), 0);
                entity.progress = 100;
                cachedEntities.put(hashKey(entity.outputPath, entity.format), entity);
            }
            notifyDone(null);
        }
    }

    /**
     * Only raises the flag. The running job stops when its progress callback next reads the flag,
     * and onMessage then deletes the output and reports the entity through onDone.
     */
    public void cancelIfCurrent(CompressEntity compressEntity) {
        if (compressEntity != null) {
            if (currentEntity != null && currentEntity.equals(compressEntity)) {
                cancelled = true;
            }
        }
    }

    /**
     * The listener is copied into a local first, so a change to the field between the null check
     * and the call cannot cause a NullPointerException.
     */
    public final void notifyUpdated(CompressEntity compressEntity) {
        CompressListener l = listener;
        if (l != null) {
            l.onUpdated(compressEntity);
        }
    }

    /**
     * An entity without an input (neither inputPath nor sourceFile) or without an outputPath is
     * never reported as present, so enqueue would add it.
     */
    public final boolean hasEntity(CompressEntity entity) {
        if (entity != null && (!TextUtils.isEmpty(entity.inputPath) || entity.sourceFile != null) && !TextUtils.isEmpty(entity.outputPath)) {
            // The running entity is matched by output path alone, ignoring format, while the map
            // checks below use the full key.
            if (currentEntity != null && TextUtils.equals(currentEntity.outputPath, entity.outputPath)) {
                return true;
            }
            if (pendingEntities.containsKey(hashKey(entity.outputPath, entity.format))) {
                return true;
            }
            if (waitingEntities.containsKey(hashKey(entity.outputPath, entity.format))) {
                return true;
            }
            // A cached entry only counts while its output file still exists, so an entity whose
            // output was deleted from disk can be queued again.
            if (cachedEntities.containsKey(hashKey(entity.outputPath, entity.format)) && new File(entity.outputPath).exists()) {
                return true;
            }
        }
        return false;
    }

    public final void notifyRemoved(CompressEntity compressEntity) {
        CompressListener l = listener;
        if (l != null) {
            l.onRemoved(compressEntity);
        }
    }

    public final void notifyDone(CompressEntity compressEntity) {
        CompressListener l = listener;
        if (l != null) {
            l.onDone(compressEntity);
        }
    }

    /**
     * onRemoved fires whenever pending is non-empty, even when the key was not in it.
     */
    public void removePendingEntity(CompressEntity compressEntity) {
        if (compressEntity != null && pendingEntities != null && pendingEntities.size() > 0) {
            String key = hashKey(compressEntity.outputPath, compressEntity.format);
            pendingEntities.remove(key);
            if (listener != null) {
                listener.onRemoved(compressEntity);
            }
        }
    }

    /**
     * Removes every listed entity from pending, then notifies the listener once, passing only the
     * first element of the list.
     */
    public void removePendingEntities(List<CompressEntity> compressEntities) {
        if (compressEntities == null) {
            return;
        }
        String key;
        for (CompressEntity compressEntity : compressEntities) {
            if (compressEntity != null && pendingEntities != null && pendingEntities.size() > 0) {
                key = hashKey(compressEntity.outputPath, compressEntity.format);
                pendingEntities.remove(key);
            }
        }
        notifyRemoved(compressEntities.get(0));
    }

    /**
     * Same pattern as removePendingEntities, applied to the cache: one onRemoved call, carrying
     * the first element.
     */
    public void removeCachedEntities(List<CompressEntity> compressEntities) {
        if (compressEntities == null) {
            return;
        }
        String key;
        for (CompressEntity compressEntity : compressEntities) {
            if (compressEntity != null && cachedEntities != null && cachedEntities.size() > 0) {
                key = hashKey(compressEntity.outputPath, compressEntity.format);
                cachedEntities.remove(key);
            }
        }
        notifyRemoved(compressEntities.get(0));
    }

    public void enqueue(CompressEntity task) {
        // The duplicate check and the put happen under one lock, so two enqueue calls for the same
        // key cannot both pass hasEntity.
        synchronized (pendingEntities) {
            // A duplicate is marked finished (progress 100) and ignored. In that case no listener
            // is called and no run is scheduled.
            if (hasEntity(task)) {
                // 已经存在的要避免重复添加
                task.progress = 100;
                return;
            }
            pendingEntities.put(hashKey(task.outputPath, task.format), task);
        }
        if (listener != null) {
            listener.onAdded(task);
        }
        // Removing any queued message 1 before posting a new one with a 30 ms delay merges a burst
        // of enqueue calls into a single run request.
        if (callback != null) {
            Handler handler = HandlerManager.getInstance().getHandler(callback);
            if (handler != null) {
                handler.removeMessages(1);
            }
        }
        if (callback != null) {
            Handler handler = HandlerManager.getInstance().getHandler(callback);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 30L);
            }
        }
    }


    /**
     * Duplicates are skipped and marked 100 as in enqueue. onAdded is called once, with the first
     * task, and the run is scheduled even if every task was a duplicate.
     */
    public void enqueueAll(List<CompressEntity> tasks) {
        synchronized (pendingEntities) {
            if (tasks == null) {
                return;
            }
            for (CompressEntity task : tasks) {
                if (hasEntity(task)) {
                    // 已经存在的要避免重复添加
                    task.progress = 100;
                    continue;
                }
                pendingEntities.put(hashKey(task.outputPath, task.format), task);
            }
        }
        CompressEntity lastTask = tasks.get(0);
        if (listener != null) {
            listener.onAdded(lastTask);
        }
        if (callback != null) {
            Handler handler = HandlerManager.getInstance().getHandler(callback);
            if (handler != null) {
                handler.removeMessages(1);
            }
        }
        if (callback != null) {
            Handler handler = HandlerManager.getInstance().getHandler(callback);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 30L);
            }
        }
    }


    /**
     * Queues a stopped or failed entity again. A running or queued one is left alone, since
     * enqueue would mark it done.
     */
    public void restartTask(CompressEntity task) {
        // A task that is already running, or already pending under its key, is skipped.
        if (task == null || task.equals(currentEntity) || pendingEntities.containsKey(hashKey(task.outputPath, task.format))) {
            return;
        }
        // The task is removed from the cache first so that hasEntity does not see it as finished
        // and make enqueue reject it.
        cachedEntities.remove(hashKey(task.outputPath, task.format));
        // onMessage only processes entities whose progress is negative, so -1 makes the task
        // eligible to run again.
        task.progress = -1;
        enqueue(task);
    }

    /**
     * The key is 32 lowercase hex characters of the MD5 of outputPath's bytes in the platform
     * charset, followed by format.profile, or by nothing when format is null. A null outputPath
     * throws inside the try, which leaves res null, so the key begins with the text null.
     */
    public final String hashKey(String outputPath, VideoResolution format) {
        StringBuilder sb = new StringBuilder();
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        String res = null;
        try {
            byte[] btInput = outputPath.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The shift binds tighter than the mask, and the mask drops the sign-extended
                // bits. For example, the byte 0xA7 (-89) gives the high nibble 'a' and the low
                // nibble '7', which is written as a7.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            res = new String(str);
        } catch (Exception e) {
        }
        return sb.append(res).append(format != null ? format.profile : "").toString();
    }

    @Override
    public void onMessage(Message msg) {
        // Message 1 runs the next pending entity. Message 2 drops the current entity and its
        // output.
        switch (msg.what) {
            case 1:
                if (pendingEntities != null && pendingEntities.size() > 0) {
                    if (currentEntity != null) {
                        return;
                    }
                    // The first key of the LinkedHashMap is the oldest one inserted.
                    String key = pendingEntities.keySet().iterator().next();
                    currentEntity = pendingEntities.remove(key);
                    // Only entities with a negative progress are processed. A finished entity has
                    // progress 100.
                    if (currentEntity.progress < 0) {
                        MediaFiles.getOutputFolder();
                        // An audio-cut entity (status 1) that has a sourceFile is checked through
                        // that file. Every other entity is checked through inputPath.
                        File f = currentEntity.status == 1 && currentEntity.sourceFile != null ? currentEntity.sourceFile.file : new File(currentEntity.inputPath);
                        if (!f.exists()) {
                            // A missing input fails the task like any other error and frees the
                            // slot for the next one.
                            CompressEntity clone = new CompressEntity(currentEntity.inputPath, currentEntity.outputPath, currentEntity.format, currentEntity.deleteSource);
                            // This path is outside the try block, so it has to schedule the next
                            // run itself. The clone is built by a constructor that does not set
                            // progress to 100.
                            currentEntity = null;
                            notifyDone(clone);
                            sendMessage(1);
                            return;
                        }
                        MediaMetadataRetriever md = null;
                        try {
                            if (currentEntity.status == 0) {
                                // 压缩视频
                                md = new MediaMetadataRetriever();
                                md.setDataSource(currentEntity.inputPath);
                                // Both values are parsed from metadata strings, so a missing value
                                // throws and the entity fails through the catch block.
                                int width = Integer.parseInt(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                int height = Integer.parseInt(md.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                // The array is read as bitRate, codecRate and audioRate, in that
                                // order. A null result means no parameters fit this size and
                                // format, and the task fails without running.
                                int[] wh = MediaFiles.getCompressParams(width, height, currentEntity.format);
                                if (wh != null) {
                                    int codecRate, audioRate, bitRate;
                                    bitRate = wh[0];
                                    codecRate = wh[1];
                                    audioRate = wh[2];
                                    File outputFile = new File(currentEntity.outputPath);
                                    if (outputFile.exists()) {
                                        // Any earlier output at the same path is deleted before
                                        // conversion starts.
                                        outputFile.delete();
                                    }
                                    VideoConverter converter = new VideoConverter(BaseApplication.getContext());
                                    converter.input = currentEntity.inputPath;
                                    converter.output = currentEntity.outputPath;
                                    converter.setBitRate(bitRate);
                                    converter.setCodecRate(codecRate);
                                    converter.setStartTime(currentEntity.startTime);
                                    // The end time is startTime + duration. For example, a start
                                    // of 2000 and a duration of 5000 give an end of 7000, in
                                    // whatever unit CompressEntity uses.
                                    converter.setEndTime(currentEntity.startTime + currentEntity.duration);
                                    converter.setAudioRate(audioRate);
                                    converter.progressListener = new ConvertProgressListener() {
                                        @Override
                                        public boolean shouldContinue() {
                                            // Polled by the converter while it runs; returning
                                            // false stops it, and the cancelled branch below then
                                            // cleans up.
                                            return !cancelled;
                                        }

                                        @Override
                                        public void onProgress(float progress) {
                                            if (currentEntity == null) {
                                                return;
                                            }
                                            // The fraction is scaled and truncated to a
                                            // percentage. For example, 0.456 becomes 45.
                                            currentEntity.progress = (int) (progress * 100);
                                            Log.i("CompressInstance", "onProgress:" + currentEntity.progress + ";" + currentEntity.inputPath);
                                            notifyUpdated(currentEntity);
                                        }
                                    };
                                    converter.process();
                                    // After a cancel, currentEntity is cleared, so the common
                                    // finish step below is skipped and the entity is not cached.
                                    if (cancelled) {
                                        Log.i("processtrace", "on break currentFile and delete file");
                                        if (outputFile.exists()) {
                                            outputFile.delete();
                                        }
                                        cancelled = false;
                                        CompressEntity clone = new CompressEntity(currentEntity.inputPath, currentEntity.outputPath, currentEntity.format, currentEntity.deleteSource);
                                        currentEntity = null;
                                        if (listener != null) {
                                            listener.onDone(clone);
                                        }
                                    } else {
                                        // On success, the output is registered as MP4 media and a
                                        // record with the current time and duration is saved,
                                        // before the common finish step caches the entity.
                                        MediaFiles.insertMedia(BaseApplication.getContext(), currentEntity.outputPath, FileType.MP4.toString());
                                        MediaFiles.saveMediaRecord(BaseApplication.getContext(), currentEntity.outputPath, System.currentTimeMillis(), currentEntity.duration);
                                        if (currentEntity != null) {
                                            // With deleteSource set, the source file is handed
                                            // to handleSourceFile after a successful
                                            // compression.
                                            if (currentEntity.deleteSource) {
                                                MediaFiles.handleSourceFile(BaseApplication.getContext(), f);
                                            }
                                        } else {
                                            return;
                                        }
                                    }
                                } else {
                                    // Caught below, where the partial output is deleted and onDone
                                    // reports the failed entity.
                                    throw new IllegalArgumentException("no compress parameters for " + width + "x" + height);
                                }
                            } else if (currentEntity.status == 1) {
                                // 裁剪音频
                                String currentFilePath = currentEntity.outputPath;
                                if (currentFilePath == null) {
                                    return;
                                }
                                boolean exception = false;
                                File outputFile = new File(currentFilePath);
                                try {
                                    // Writes the selected range of the decoded source into the
                                    // output file.
                                    currentEntity.sourceFile.writeFile(outputFile, currentEntity.startTime, currentEntity.duration);
                                } catch (Exception e) {
                                    if (outputFile.exists()) {
                                        outputFile.delete();
                                    }
                                    StringWriter writer = new StringWriter();
                                    e.printStackTrace(new PrintWriter(writer));
                                    Log.e("Ringdroid", "Error: Failed to create " + currentFilePath);
                                    Log.e("Ringdroid", writer.toString());
                                    exception = true;
                                }
                                if (exception) {
                                    // 写入失败时改为输出 wav 文件
                                    currentEntity.outputPath = currentEntity.outputPath.substring(0, currentEntity.outputPath.length() - 4) + ".wav";
                                    currentFilePath = currentEntity.outputPath;
                                    if (currentFilePath == null) {
                                        return;
                                    }
                                    outputFile = new File(currentFilePath);
                                    try {
                                        currentEntity.sourceFile.writeWavFile(outputFile, currentEntity.startTime, currentEntity.duration);
                                    } catch (Exception e) {
                                        if (outputFile.exists()) {
                                            outputFile.delete();
                                        }
                                        // Rethrown to the outer catch, which reports the entity
                                        // through onDone without caching it.
                                        throw e;
                                    }
                                }
                                try {
                                    // Reads the written file back. Returning false from
                                    // reportProgress, as happens after a cancel, stops
                                    // SoundFile.create early.
                                    SoundFile.create(currentFilePath, new SoundFile.ProgressListener() {
                                        @Override
                                        public boolean reportProgress(double fractionComplete) {
                                            Log.i("CompressInstance", "reportProgress:" + fractionComplete);
                                            currentEntity.progress = (int) (fractionComplete * 100);
                                            notifyUpdated(currentEntity);
                                            return !cancelled;
                                        }
                                    });
                                    if (cancelled) {
                                        if (outputFile.exists()) {
                                            outputFile.delete();
                                        }
                                        cancelled = false;
                                        CompressEntity clone = new CompressEntity(currentEntity.inputPath, currentEntity.outputPath, currentEntity.format, currentEntity.deleteSource);
                                        currentEntity = null;
                                        if (listener != null) {
                                            listener.onDone(clone);
                                        }
                                    } else {
                                        // A successful cut first gets an onUpdated at 100, and
                                        // then the common finish step below sends onDone.
                                        currentEntity.progress = 100;
                                        CompressEntity clone = currentEntity;
                                        if (listener != null) {
                                            listener.onUpdated(clone);
                                        }
                                        Log.i("CompressInstance", "reportProgress:100");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    throw e;
                                }
                            } else if (currentEntity.status == 2) {
                                // 视频转音频
                                // Kept in md, so the finally block releases it.
                                MediaMetadataRetriever durationRetriever = md = new MediaMetadataRetriever();
                                durationRetriever.setDataSource(currentEntity.inputPath);
                                int duration = Integer.parseInt(durationRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                MediaSegment segment = new MediaSegment();
                                segment.path = currentEntity.inputPath;
                                segment.start = 0;
                                // The segment ends 500 ms after the reported duration. For
                                // example, a 60000 ms video gives an end of 60500.
                                segment.end = duration + 500;
                                segment.duration = duration;
                                VideoToAudioTask task = new VideoToAudioTask();
                                String outputPath = currentEntity.outputPath;
                                task.segments = Arrays.asList(new MediaSegment[]{segment});
                                task.outputPath = outputPath;
                                // The callback is empty, so this branch sends no progress updates.
                                task.callback = new VideoToAudioTask.Callback() {};
                                task.run();
                                // The flag is only checked after run returns, so a cancel made
                                // during extraction deletes the finished output instead of
                                // stopping the work.
                                if (cancelled) {
                                    cancelled = false;
                                    File outputFile = new File(currentEntity.outputPath);
                                    if (outputFile.exists()) {
                                        outputFile.delete();
                                    }
                                    CompressEntity clone = new CompressEntity(currentEntity.inputPath, currentEntity.outputPath, currentEntity.format, currentEntity.deleteSource);
                                    currentEntity = null;
                                    if (listener != null) {
                                        listener.onDone(clone);
                                    }
                                }
                                Log.i("CompressInstance", "video2audio finished");
                            }
                            // 完成后加入缓存并通知
                            if (currentEntity != null) {
                                currentEntity.progress = 100;
                                cachedEntities.put(hashKey(currentEntity.outputPath, currentEntity.format), currentEntity);

                                final CompressEntity clone = new CompressEntity(currentEntity.inputPath, currentEntity.outputPath, currentEntity.format, currentEntity.deleteSource);
                                clone.progress = 100;
                                currentEntity = null;
                                if (listener != null) {
                                    listener.onDone(clone);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (cancelled) {
                                cancelled = false;
                            }
                            if (currentEntity != null) {
                                File partialOutput = new File(currentEntity.outputPath);
                                if (partialOutput.exists()) {
                                    partialOutput.delete();
                                }
                                CompressEntity clone = new CompressEntity(currentEntity.inputPath, currentEntity.outputPath, currentEntity.format, currentEntity.deleteSource);
                                currentEntity = null;
                                if (listener != null) {
                                    listener.onDone(clone);
                                }
                            }
                            currentEntity = null;
                        } finally {
                            // Runs after success, failure or cancel, so each finished entity leads
                            // to the next pending one. The MediaMetadataRetriever used by status 0
                            // or 2 is released here.
                            sendMessage(1);
                            if (md != null) {
                                try {
                                    md.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                return;
            // The output file and the cache entry of the current entity are dropped, the slot is
            // freed and the next pending entity is requested. The cancelled flag is not touched
            // here.
            case 2:
                // 删除当前任务的输出文件
                if (currentEntity != null) {
                    File file = new File(currentEntity.outputPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (cachedEntities != null) {
                        cachedEntities.remove(hashKey(currentEntity.outputPath, currentEntity.format));
                    }
                    notifyRemoved(currentEntity);
                    currentEntity = null;
                    sendMessage(1);
                    return;
                }
                return;
        }
    }

    /**
     * The format is not known here, so every VideoResolution key is tried in turn, then the key
     * without a format. The first entry whose stored path equals oldPath is moved under the key
     * for newPath with the same format, reported through onDone and returned. Null means nothing
     * matched.
     */
    public CompressEntity renameEntity(String oldPath, String newPath) {
        String key;
        CompressEntity entity;
        for (VideoResolution res : VideoResolution.values()) {
            key = hashKey(oldPath, res);
            if (cachedEntities.containsKey(key)) {
                entity = cachedEntities.get(key);
                // The path check guards against a different entity that happens to be stored under
                // the same key.
                if (TextUtils.equals(entity.outputPath, oldPath)) {
                    cachedEntities.remove(key);
                    entity.outputPath = newPath;
                    cachedEntities.put(hashKey(newPath, res), entity);
                    if (listener != null) {
                        listener.onDone(entity);
                    }
                    return entity;
                }
            }
        }
        key = hashKey(oldPath, null);
        if (cachedEntities.containsKey(key)) {
            entity = cachedEntities.get(key);
            if (TextUtils.equals(entity.outputPath, oldPath)) {
                cachedEntities.remove(key);
                entity.outputPath = newPath;
                cachedEntities.put(hashKey(newPath, null), entity);
                if (listener != null) {
                    listener.onDone(entity);
                }
                return entity;
            }
        }
        return null;
    }

    /**
     * Unlike renameEntity, this does not stop at the first match: every format's key and the key
     * without a format are checked. Each matching entry is removed from the cache and reported
     * through onRemoved.
     */
    public void removeByPath(String path) {
        String key;
        for (VideoResolution res : VideoResolution.values()) {
            key = hashKey(path, res);
            if (cachedEntities.containsKey(key) && TextUtils.equals(cachedEntities.get(key).outputPath, path)) {
                notifyRemoved(cachedEntities.remove(key));
            }
        }
        key = hashKey(path, null);
        if (cachedEntities.containsKey(key) && TextUtils.equals(cachedEntities.get(key).outputPath, path)) {
            notifyRemoved(cachedEntities.remove(key));
        }
    }
}
