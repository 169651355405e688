/*
 * Shows a horizontal strip of video thumbnails with a draggable trim window on top, and reports
 * the scroll position and the selected range to a listener. Thumbnails are FrameNode objects in a
 * doubly linked list bounded by leftFrame and rightFrame. onDraw and updateScrollPosition extend
 * that list as the strip scrolls, and queue each new node in frameQueue. A background
 * ThumbnailLoader then fills in each queued node's bitmap and requests a redraw. setVideoPath
 * reads the video's metadata and calls setMaxTime, which sets the time span the width covers and
 * clears the list so it rebuilds from timestamp 0.
 */
package videocompress.videotomp3.mp3cutter.videotomp3converter.widgets.videocutview;

import app.video.editor.core.widget.cutbar.FrameNode;
import app.video.editor.core.widget.cutbar.FrameRetriever;
import app.video.editor.core.widget.cutbar.SpeedLevel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

import videocompress.videotomp3.mp3cutter.videotomp3converter.videocorp.VideoCorpFragment.VideoCropCallback;

/**
 * Subclasses only supply the FrameRetriever through getMetadataRetriever; the drawing, scrolling
 * and trimming logic lives in this class.
 */
public abstract class VideoCutViewBar extends View {
    /**
     * Time span in ms that the full measured width stands for; handle positions convert between ms
     * and pixels with getMeasuredWidth() / maxTime, so with 1080 px and 15000 ms one pixel is
     * about 13.9 ms.
     */
    public int maxTime = 15000;
    /**
     * Milliseconds between neighbouring thumbnails before the speed factor is applied; onMeasure
     * and setMaxTime recompute it so the thumbnails that fit across the width cover maxTime.
     */
    public long frameIntervalMs = 1000;
    public VideoCropViewBarListener listener;
    public float leftOffset; // offset in ms
    /**
     * Upper bound for rightOffset in ms, set to the smaller of maxTime and the video length
     * divided by the speed factor.
     */
    public float maxOffset;
    public float rightOffset;
    /**
     * True while a touch that started on a trim handle moves that handle instead of scrolling the
     * strip.
     */
    public boolean dragging;
    /**
     * Touch x in pixels of the last handled event; each move works from the difference to it and
     * then replaces it.
     */
    public float lastTouchX;
    /**
     * Selects which handle a drag moves; only read while dragging is true.
     */
    public boolean draggingRightHandle;

    public VideoCutViewBar(Context context) {
        this(context, null);
    }

    public VideoCutViewBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor calls the abstract getMetadataRetriever() before any subclass field
     * initializers run, so an implementation must not depend on its own fields. The loader thread
     * also starts here and runs until released is set or loading fails; setVideoPath starts it
     * again after a failure.
     */
    public VideoCutViewBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts with the default window from 0 to 15000 ms selected; setMaxTime replaces these
        // values once a video is loaded.
        leftOffset = 0;
        maxOffset = 15 * 1000;
        rightOffset = maxOffset;

        frameApi = getMetadataRetriever();

        new ThumbnailLoader().start();
    }

    /**
     * Called from the constructor; the result is kept in frameApi and serves both metadata reads
     * and thumbnail frames.
     */
    public abstract FrameRetriever getMetadataRetriever();

    public FrameRetriever frameApi;
    /**
     * Nodes still waiting for a bitmap; the UI thread appends and the loader removes from the
     * front, and every access in this class is synchronized on the list itself.
     */
    public ArrayList<FrameNode> frameQueue = new ArrayList<>();

    /**
     * The loader thread returns as soon as it sees this set; no other code in this class reads it.
     */
    public boolean released = false;

    /**
     * Polls frameQueue in a loop and takes nodes oldest first. A failed load ends the loop with
     * break, and setVideoPath starts a new loader when it clears that state.
     */
    public class ThumbnailLoader extends Thread {
        @Override
        public void run() {
            while (true) {
                if (released) {
                    return;
                }
                if (loadFailed) {
                    break;
                }
                // The emptiness check and the removal are separate locked blocks, so the second
                // rechecks and yields null if the list was cleared in between.
                synchronized (frameQueue) {
                    if (frameQueue.isEmpty()) {
                        continue;
                    }
                }

                FrameNode data;
                synchronized (frameQueue) {
                    if (!frameQueue.isEmpty()) {
                        data = frameQueue.remove(0);
                    } else {
                        data = null;
                    }
                }
                if (data != null) {
                    // The frame is fetched outside the lock so the UI thread can keep queuing
                    // nodes meanwhile; postInvalidate is used because this runs off the UI thread.
                    data.bitmap = getFrameAt(data.timestamp);
                    postInvalidate();
                }
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn after a failed load, not even the trim handles.
        if (loadFailed) {
            return;
        }

        // 如果当前帧未初始化，初始化为时间0的帧
        if (currentFrame == null) {
            // The first node serves as both currentFrame and leftFrame; rightFrame is only set
            // later, when the list grows forward.
            FrameNode frameNode = new FrameNode();
            frameNode.timestamp = 0;
            synchronized (frameQueue) {
                frameQueue.add(frameNode);
            }
            currentFrame = frameNode;
            leftFrame = frameNode;
            synchronized (frameQueue) {
                frameQueue.add(frameNode);
            }
        }

        // Thumbnail width keeps the video's aspect ratio at the view height divided by
        // heightDivisor. Example: a height of 100 and a 16:9 video give about 177.8 px, and a 1080
        // px width then uses 6 + 2 = 8 slots so partial frames at the edges are covered.
        frameWidth = getMeasuredHeight() * aspectRatio / heightDivisor;
        int frameCount = (int) (getMeasuredWidth() / frameWidth) + 2;

        FrameNode currNode;
        // Drawing starts one slot left of currentFrame (i = -1), so the area exposed when scrollX
        // is negative still shows a thumbnail.
        synchronized (currentFrame) {
            //获取currentFrame的上一帧，如果上一帧不存在，则新建一帧
            currNode = currentFrame.prev;
            if (currNode == null) {
                currNode = new FrameNode();
                currNode.timestamp = (long) (currentFrame.timestamp - frameIntervalMs * speed.getFactor());

                if (currNode.timestamp <= 0) {
                    currNode.timestamp = 0;
                }

                // add to frames list
                currNode.next = currentFrame;
                currentFrame.prev = currNode;
                if (leftFrame == null) {
                    leftFrame = currNode;
                } else {
                    synchronized (leftFrame) {
                        // A new node becomes leftFrame only if it is earlier than the current
                        // head, which keeps leftFrame at the lowest timestamp.
                        if (leftFrame.timestamp > currNode.timestamp) {
                            currNode.next = leftFrame;
                            leftFrame.prev = currNode;

                            leftFrame = currNode;
                        }
                    }
                }

                synchronized (frameQueue) {
                    frameQueue.add(currNode);
                }
            }
        }

        //创建画笔并配置参数
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);


        //绘制必要的帧
        for (int i = -1; i < frameCount; ++i) {
            if (currNode == null) {
                break;
            }
            if (currNode.bitmap != null && !currNode.bitmap.isRecycled()) {
                // Each slot is frameWidth wide and shifted left by scrollX; slot -1 lies just left
                // of the view's origin.
                int left = (int) ((frameWidth * i) - scrollX);
                int right = (int) ((frameWidth * (i + 1)) - scrollX);
                // A null source rectangle draws the whole bitmap; only the last partial frame sets
                // one.
                Rect src = null;
                Rect dst;

                // The final thumbnail may cover less than a full step, so its width and source
                // crop are scaled by the remaining time. Example: frameWidth 180, a 1000 ms step,
                // a 10500 ms video and a node at 10000 ms give a 90 px slot showing the left 90 px
                // of the bitmap.
                if (currNode.timestamp + frameIntervalMs * speed.getFactor() > durationMs) {
                    right = (int) (left + (frameWidth * (durationMs - currNode.timestamp))
                            / (frameIntervalMs * speed.getFactor()));
                    int w = (int) ((frameWidth * (durationMs - currNode.timestamp))
                            / (frameIntervalMs * speed.getFactor()));
                    src = new Rect(0, 0, w, getMeasuredHeight());
                }

                dst = new Rect(left, 0, right, getMeasuredHeight());

                canvas.drawBitmap(currNode.bitmap, src, dst, paint);
            }

            //如果当前帧的时间戳超出视频长度，则跳出循环
            if (currNode.timestamp > durationMs) {
                break;
            }

            //获取当前帧的下一帧，如果下一帧不存在，则新建一帧
            FrameNode nextNode = currNode.next;
            // Nodes past the video end are still linked so the loop reaches them and stops, but
            // they are neither queued for a bitmap nor made rightFrame.
            if (nextNode == null) {
                nextNode = new FrameNode();
                nextNode.timestamp = (long) (currNode.timestamp + frameIntervalMs * speed.getFactor());
                currNode.next = nextNode;
                nextNode.prev = currNode;

                if (nextNode.timestamp <= durationMs) {
                    // rightFrame changes happen under the currentFrame lock, the same lock
                    // updateScrollPosition holds while it moves along the list.
                    synchronized (currentFrame) {
                        if (rightFrame == null) {
                            rightFrame = nextNode;
                        } else {
                            synchronized (rightFrame) {
                                if (rightFrame.timestamp < nextNode.timestamp) {
                                    nextNode.prev = rightFrame;
                                    rightFrame.next = nextNode;
                                    rightFrame = nextNode;
                                }
                            }
                        }
                    }

                    synchronized (frameQueue) {
                        frameQueue.add(nextNode);
                    }
                }
            }
            currNode = nextNode;
        }

        //绘制裁剪框
        paint.setColor(Color.WHITE); // 设置颜色为白色
        // Handle x positions are the offsets in ms times getMeasuredWidth() / maxTime; each handle
        // is a 30 px bar inside the window, joined by 10 px strips along the top and bottom.
        canvas.drawRect(new Rect((int)(getMeasuredWidth() /(float) maxTime * leftOffset),0,(int)(getMeasuredWidth()  /(float) maxTime * leftOffset) + 30,getMeasuredHeight()), paint); // 左侧竖线
        canvas.drawRect(new Rect((int)(getMeasuredWidth() /(float) maxTime * leftOffset),0,(int)(getMeasuredWidth() /(float) maxTime  * rightOffset),10), paint); // 顶部矩形
        canvas.drawRect(new Rect((int)(getMeasuredWidth() /(float) maxTime * rightOffset) - 30,0,(int)(getMeasuredWidth() /(float) maxTime * rightOffset),getMeasuredHeight()), paint); // 右侧竖线
        canvas.drawRect(new Rect((int)(getMeasuredWidth() /(float) maxTime * leftOffset),getMeasuredHeight()-10,(int)(getMeasuredWidth() /(float) maxTime * rightOffset),getMeasuredHeight()), paint); // 底部矩形

        paint.setColor(Color.BLACK);
        // Four black grip lines per handle, 10 px apart around the vertical middle (i from -1 to
        // 2), inset 6 px from each side of the 30 px bar.
        for (int i = -1; i < 3; ++i) {
            canvas.drawLine((int) ((getMeasuredWidth() / (float) maxTime) * leftOffset) + 6, getMeasuredHeight() / 2 + i * 10,
                    (int) ((getMeasuredWidth() / (float) maxTime) * leftOffset) + 30 - 6, getMeasuredHeight() / 2 + i * 10, paint);
        }

        for (int i = -1; i < 3; ++i) {
            canvas.drawLine((int) ((getMeasuredWidth() / (float) maxTime) * rightOffset) - 6, getMeasuredHeight() / 2 + i * 10,
                    (int) ((getMeasuredWidth() / (float) maxTime) * rightOffset) - 30 + 6, getMeasuredHeight() / 2 + i * 10, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // frameWidth only changes here once setVideoPath has set aspectRatio; until then it stays
        // 0 and frameIntervalMs keeps its value.
        if (aspectRatio != 0) {
            frameWidth = getMeasuredHeight() * aspectRatio / heightDivisor;
        }

        if (frameWidth != 0) {
            // The interval is maxTime divided by how many thumbnails fit in the width. Example:
            // maxTime 15000, width 1080 and frameWidth 180 give 6 thumbnails and 2500 ms.
            frameIntervalMs = (long) (maxTime / (getMeasuredWidth() / frameWidth));
        }
    }

    /**
     * Video size as displayed; for a rotation of 90 or 270 degrees setVideoPath swaps the stored
     * width and height.
     */
    public int videoWidth;
    public int videoHeight;
    public int rotation;

    /**
     * Drops queued work and existing thumbnails, then reads width, height, rotation and duration,
     * reports the initial range and calls setMaxTime with the duration so the strip spans the
     * whole video. Any exception, including a missing metadata value that Integer.parseInt
     * rejects, sets loadFailed and is reported through onError.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        synchronized (frameQueue) {
            frameQueue.clear();
        }
        clearFrames();
        // The loader thread ends after a failed load, so a new video starts a fresh one.
        if (loadFailed) {
            loadFailed = false;
            new ThumbnailLoader().start();
        }
        try {
            frameApi.setDataSource(videoPath);
            videoWidth = Integer.parseInt(frameApi.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(frameApi.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = Integer.parseInt(frameApi.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationMs = Integer.parseInt(frameApi.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            if ((rotation % 180) != 0) {
                int tmp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tmp;
            }

            // Caps the selectable end at the video length scaled by the speed factor; setMaxTime
            // below sets maxOffset again.
            if (maxOffset > durationMs * speed.getFactor()) {
                maxOffset = durationMs * speed.getFactor();
                rightOffset = maxOffset;
            }

            if (listener != null) {
                ((VideoCropCallback) listener).onRangeChanged(0L, (long) (rightOffset - leftOffset));
            }

            aspectRatio = (float) videoWidth / videoHeight;
            frameWidth = getMeasuredHeight() * aspectRatio / heightDivisor;

            // A zero duration or dimension marks the load as failed, which ends the loader thread
            // and makes onDraw draw nothing.
            if (durationMs == 0 || videoWidth == 0 || videoHeight == 0) {
                loadFailed = true;
                if (listener != null) {
                    ((VideoCropCallback) listener).onError("failed to load metadata");
                }
                return;
            }
            // Makes the full width stand for the whole video; this also resets the selection and
            // clears the thumbnails.
            setMaxTime((int) this.durationMs);
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
            if (listener != null) {
                String msg = e.getMessage();
                if (msg == null) {
                    msg = "not error message";
                }
                Log.i("VideoCorpFragment", "onError " + msg);
                ((VideoCropCallback) listener).onError(msg);
            }
        }
    }

    /**
     * After a failed load a blank 100 x 100 RGB_565 bitmap is returned without asking frameApi.
     * Otherwise the ms timestamp is multiplied by 1000 and the height is frameWidth / aspectRatio,
     * so the frame fits the slot width and keeps the video's shape.
     */
    public Bitmap getFrameAt(long timestamp) {
        if (loadFailed) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
        return frameApi.getFrame(timestamp * 1000, (int) frameWidth, (int) (frameWidth / aspectRatio));
    }

    public VelocityTracker velocityTracker;
    public String videoPath;
    public long durationMs;
    /**
     * Thumbnail width is the view height times aspectRatio divided by this value.
     */
    public int heightDivisor = 1;
    /**
     * Pixel offset of the strip from currentFrame's slot, positive toward later frames;
     * updateScrollPosition folds whole frame widths of it into moves of currentFrame.
     */
    public int scrollX;
    public float frameWidth;
    public float aspectRatio;

    /**
     * Oldest node of the thumbnail list; with rightFrame it bounds the nodes that hold bitmaps.
     */
    public FrameNode leftFrame;
    /**
     * Node drawn at slot 0, and the object that list changes synchronize on.
     */
    public FrameNode currentFrame;
    /**
     * Latest node whose timestamp lies within the video's duration.
     */
    public FrameNode rightFrame;
    /**
     * Set when the video can't be read; it stops drawing, ends the loader thread and makes
     * getFrameAt return a placeholder, and setVideoPath resets it.
     */
    public boolean loadFailed = false;

    /**
     * Unlinks the oldest node and recycles its bitmap, making the next node leftFrame; a list with
     * a single node is left unchanged.
     */
    public final void recycleLeftFrame() {
        if (leftFrame == null) {
            return;
        }

        synchronized (leftFrame) {
            FrameNode node = leftFrame.next;
            if (node == null) {
                return;
            }

            node.prev = null;
            leftFrame.prev = null;
            leftFrame.next = null;
            if (leftFrame.bitmap != null && !leftFrame.bitmap.isRecycled()) {
                leftFrame.bitmap.recycle();
                leftFrame.bitmap = null;
            }
            leftFrame = node;
        }
    }

    /**
     * Recycles each bitmap reachable from leftFrame, unlinks every node, resets scrollX when
     * currentFrame is set and requests a redraw, after which onDraw starts a new list at timestamp
     * 0. Does nothing if no list has been built.
     */
    public final void clearFrames() {
        if (leftFrame == null) {
            return;
        }

        synchronized (frameQueue) {
            frameQueue.clear();
        }

        // The head is kept in curr before the fields are nulled, so the walk below still reaches
        // every node.
        FrameNode curr = leftFrame;
        if (currentFrame != null) {
            synchronized (currentFrame) {
                currentFrame = null;
                leftFrame = null;
                rightFrame = null;
                scrollX = 0;
            }
        }
        while (curr != null) {
            if (curr.bitmap != null && !curr.bitmap.isRecycled()) {
                curr.bitmap.recycle();
            }

            FrameNode next = curr.next;
            curr.next = null;
            if (next != null) {
                next.prev = null;
            }
            curr = next;
        }

        invalidate();
    }

    /**
     * Mirror of recycleLeftFrame for the newest node, used when scrolling back.
     */
    public final void recycleRightFrame() {
        if (rightFrame == null) {
            return;
        }

        synchronized (rightFrame) {
            FrameNode node = rightFrame.prev;
            if (node == null) {
                return;
            }

            node.next = null;
            rightFrame.next = null;
            rightFrame.prev = null;
            if (rightFrame.bitmap != null && !rightFrame.bitmap.isRecycled()) {
                rightFrame.bitmap.recycle();
                rightFrame.bitmap = null;
            }
            rightFrame = node;
        }
    }

    /**
     * Turns the accumulated scrollX into moves of currentFrame and reports the playback position.
     * It first clamps at the video start and end, then moves at most one node per call: forward
     * when scrollX exceeds frameWidth, back when it is below -frameWidth; any remainder stays in
     * scrollX for later calls.
     */
    public final void updateScrollPosition() {
        if (loadFailed) {
            return;
        }

        // 强制不要超过开头
        if (currentFrame != null && currentFrame.timestamp == 0 && scrollX <  0) {
            // At timestamp 0 with scrollX forced to 0, the reported position is just leftOffset
            // times the speed factor.
            scrollX = 0;
            if (listener != null) {
                float timestamp = 0;
                if (currentFrame != null) {
                    timestamp = currentFrame.timestamp + speed.getFactor() * frameIntervalMs * (scrollX / frameWidth);
                }
                ((VideoCropCallback) listener).onPositionChanged((long) (timestamp + leftOffset * speed.getFactor()));
            }
            return;
        }

        // 强制不要超过视频长度
        if ((durationMs != 0 && ((rightFrame != null && rightFrame.timestamp + frameIntervalMs * speed.getFactor() > durationMs && scrollX > 0) ||
                (currentFrame != null && currentFrame.timestamp + frameIntervalMs * speed.getFactor() > durationMs && scrollX > 0))) ||
                (currentFrame != null && currentFrame.timestamp + (rightOffset - leftOffset) * speed.getFactor() + frameIntervalMs * speed.getFactor() > durationMs && scrollX > 0)
        ) {
            // Forward scrolling stops when the newest or current node is within one step of the
            // end, or when the current node plus the selected window length would pass it; scrollX
            // is reset to 0 rather than reduced.
            scrollX = 0;
            if (listener != null) {
                float timestamp = 0;
                if (currentFrame != null) {
                    timestamp = currentFrame.timestamp + speed.getFactor() * frameIntervalMs * (scrollX / frameWidth);
                }
                ((VideoCropCallback) listener).onPositionChanged((long) (timestamp + leftOffset * speed.getFactor()));
            }
            return;
        }

        if (currentFrame == null) {
            return;
        }

        if (frameWidth < 0) {
        } else if (scrollX > frameWidth) {
            // 向前滑动
            synchronized (currentFrame) {
                if (currentFrame.next == null) {
                    FrameNode node = new FrameNode();
                    node.timestamp = (long) (currentFrame.timestamp + (frameIntervalMs * speed.getFactor()));
                    node.prev = currentFrame;
                    currentFrame.next = node;
                    if (node.timestamp <= durationMs) {
                        if (rightFrame == null) {
                            rightFrame = node;
                        } else {
                            synchronized (rightFrame) {
                                if (rightFrame.timestamp < node.timestamp) {
                                    node.prev = rightFrame;
                                    rightFrame.next = node;
                                    rightFrame = node;
                                }
                            }
                        }
                    }
                    synchronized (frameQueue) {
                        frameQueue.add(node);
                    }
                }

                // Advancing creates the next node first if it is missing, queuing it and extending
                // rightFrame when it is within the duration.
                currentFrame = currentFrame.next;

                // The node just left of currentFrame is kept because onDraw draws it at slot -1;
                // only nodes further left are recycled.
                if (leftFrame != null && currentFrame != leftFrame.next && currentFrame.timestamp > leftFrame.timestamp) {
                    recycleLeftFrame();
                }
            }
            scrollX -= frameWidth;
        } else if (scrollX < -frameWidth && currentFrame.timestamp != 0) {
            // 向后滑动
            synchronized (currentFrame) {
                if (currentFrame.prev == null) {
                    FrameNode node = new FrameNode();
                    node.timestamp = (long) (currentFrame.timestamp - (frameIntervalMs * speed.getFactor()));
                    // A step before 0 resets scrollX and returns without reporting a position.
                    if (node.timestamp < 0) {
                        scrollX = 0;
                        return;
                    }
                    node.next = currentFrame;
                    currentFrame.prev = node;

                    if (leftFrame == null) {
                        leftFrame = node;
                    } else {
                        synchronized (leftFrame) {
                            if (leftFrame.timestamp > node.timestamp) {
                                node.next = leftFrame;
                                leftFrame.prev = node;
                                leftFrame = node;
                            }
                        }
                    }
                    synchronized (frameQueue) {
                        frameQueue.add(node);
                    }
                }

                currentFrame = currentFrame.prev;

                // Each backward step recycles the newest node.
                recycleRightFrame();
            }
            scrollX += frameWidth;
        }

        // The position is currentFrame's time plus the fraction of a step given by scrollX, plus
        // the left trim offset, each scaled by speed. Example with a factor of 1: a node at 5000
        // ms, a 1000 ms step, scrollX 90 of a 180 px frame and leftOffset 2000 give 7500 ms.
        if (listener != null) {
            float timestamp = 0;
            if (currentFrame != null) {
                timestamp = currentFrame.timestamp + speed.getFactor() * frameIntervalMs * (scrollX / frameWidth);
            }
            ((VideoCropCallback) listener).onPositionChanged((long) (timestamp + leftOffset * speed.getFactor()));
        }
    }

    public SpeedLevel speed = SpeedLevel.SPEED_L2;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (listener != null) {
                    ((VideoCropCallback) listener).onDragStart();
                }

                // A touch within 30 px of a handle's x drags that handle; the left handle is
                // tested first, so it wins where both ranges overlap, and any other touch scrolls
                // the strip. Every event is consumed.
                int leftX = (int) ((getMeasuredWidth() / (float) maxTime) * leftOffset);
                int rightX = (int) ((getMeasuredWidth() / (float) maxTime) * rightOffset);
                if (lastTouchX >= leftX - 30 && lastTouchX <= leftX + 30) {
                    dragging = true;
                    draggingRightHandle = false;
                } else if (lastTouchX <= rightX + 30 && lastTouchX >= rightX - 30) {
                    dragging = true;
                    draggingRightHandle = true;
                } else {
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    velocityTracker.addMovement(event);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (draggingRightHandle) {
                        // A pixel delta becomes ms by dividing by pixels per ms. Example: width
                        // 1080 and maxTime 15000 give 0.072 px per ms, so a 36 px move to the
                        // right adds 500 ms.
                        rightOffset -= (lastTouchX - event.getX()) / ((float) getMeasuredWidth() / (float) maxTime);
                        // The SAFE_DURATION gap clamp runs before the maxOffset clamp, so the cap
                        // wins when both apply.
                        if (rightOffset <= leftOffset + SAFE_DURATION) {
                            rightOffset = leftOffset + SAFE_DURATION;
                        }
                        if (rightOffset > maxOffset) {
                            rightOffset = maxOffset;
                        }
                    } else {
                        // The gap clamp runs before clamping at 0, so the start never goes
                        // negative even when rightOffset is below SAFE_DURATION.
                        leftOffset -= (lastTouchX - event.getX()) / ((float) getMeasuredWidth() / (float) maxTime);
                        if (leftOffset + SAFE_DURATION >= rightOffset) {
                            leftOffset = rightOffset - SAFE_DURATION;
                        }
                        if (leftOffset < 0) {
                            leftOffset = 0;
                        }
                    }
                    // The range start uses the same position formula as updateScrollPosition; the
                    // length is the handle distance in ms without the speed factor.
                    if (listener != null) {
                        float timestamp = 0;
                        if (currentFrame != null) {
                            timestamp = currentFrame.timestamp + speed.getFactor() * frameIntervalMs * (scrollX / frameWidth);
                        }
                        ((VideoCropCallback) listener).onRangeChanged((long) (timestamp + leftOffset * speed.getFactor()), (long) (rightOffset - leftOffset));
                    }
                    lastTouchX = event.getX();
                    invalidate();
                } else {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    // Moving the finger left makes scrollX grow, which scrolls toward later
                    // frames.
                    scrollX += (int) (lastTouchX - event.getX());
                    updateScrollPosition();
                    lastTouchX = event.getX();
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    ((VideoCropCallback) listener).onDragEnd();
                }
                if (dragging) {
                    dragging = false;
                }
                return true;
        }
        return true;
    }

    /**
     * Shortest selection in ms that handle dragging allows.
     */
    private static final int SAFE_DURATION = 1500;

    /**
     * Sets the ms span the width represents and recomputes the thumbnail interval. It then resets
     * the selection from 0 to the smaller of max and the duration divided by the speed factor, and
     * clears thumbnails so they reload with the new spacing.
     */
    public void setMaxTime(int max) {
        this.maxTime = max;
        if (frameWidth != 0) {
            frameIntervalMs = (long) (maxTime / (getMeasuredWidth() / frameWidth));
        }

        if (durationMs / speed.getFactor() > this.maxTime) {
            maxOffset = this.maxTime;
        } else {
            maxOffset = durationMs / speed.getFactor();
        }
        rightOffset = maxOffset;
        leftOffset = 0;

        if (listener != null) {
            ((VideoCropCallback) listener).onRangeChanged(0L, (long) (rightOffset - leftOffset));
        }

        clearFrames();
    }

    /**
     * Unlike setMaxTime it keeps maxTime; a new speed changes maxOffset and the thumbnail step, so
     * the selection is reset and the thumbnails are rebuilt.
     */
    public void setSpeed(SpeedLevel speed) {
        this.speed = speed;
        if (durationMs / speed.getFactor() > this.maxTime) {
            maxOffset = this.maxTime;
        } else {
            maxOffset = durationMs / speed.getFactor();
        }
        rightOffset = maxOffset;
        leftOffset = 0;

        if (listener != null) {
            ((VideoCropCallback) listener).onRangeChanged(0L, (long) (rightOffset - leftOffset));
        }

        clearFrames();
    }

    /**
     * Every callback site casts the listener to VideoCropCallback, so an object passed here must
     * also be of that type.
     */
    public void setOnVideoCropViewBarListener(VideoCropViewBarListener listener) { this.listener = listener; }

    public SpeedLevel getCurrentSpeed() {
        return speed;
    }

    // Callbacks are delivered through VideoCropCallback, which implements this type.
    public interface VideoCropViewBarListener {
    }
}
