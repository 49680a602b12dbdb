/*
 * An abstract Android view that draws one tag under its own translate, rotate, scale and
 * horizontal-mirror transform. It turns touches into those edits: dragging, two-finger pinch and
 * twist, or dragging the corner control button; the other corner buttons mirror, delete or add.
 * Each onDraw restores any pending saved state, lets the subclass size its tag rect, and builds
 * the button rects around it in tag-local coordinates. It then sets up the canvas transform, keeps
 * that matrix and its inverse for hit testing, and draws. State is saved to and restored from a
 * string map, and saved positions are rescaled to the current view size; a restore waits until the
 * view has a nonzero size.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.jalnoren.color.color.R;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.HashMap;

/**
 * DIY标签基类
 */
public abstract class DiyTagView extends View implements DiyTagOperationInterface {

	private static final String TAG = DiyTagView.class.getSimpleName();
	/** 缩放操作 **/
	static final int ZOOM = 2;
	/** 拖动操作 **/
	static final int DRAG = 1;
	/** 无操作 **/
	static final int NONE = 0;
	/** 对称操作 **/
	static final int SYMMETRY = 3;
	/** 控制移动、旋转、缩放 **/
	static final int CONTROL = 4;
	/** 删除操作 **/
	static final int DEL = 5;
	/** 切换状态 **/
	static final int CHANGE_STATUS = 6;
	/** 增加操作 **/
	static final int ADDITION = 7;
	/** 当前的操作模式 **/
	private int mode = NONE;
	/** 距离 **/
	private float oldDist;
	private float[] lastEvent = new float[4];
	/**
	 * Set to the midpoint of the two fingers when a pinch starts.
	 */
	private PointF mid = new PointF();
	/**
	 * Angle in degrees from the previous gesture step; each move adds the change since then to
	 * allRotation.
	 */
	private float oldRot;
	/** 记录上次触碰的位置 **/
	private float mDownX;
	/**
	 * Last pointer position, refreshed on every move, so a drag adds only the movement since the
	 * previous event.
	 */
	private float mDownY;
	/** all Translation x, y **/
	private float allTranslationY;
	/**
	 * Offset of the tag's local origin from the gravity pivot, in view pixels, applied before
	 * rotation and scale.
	 */
	private float allTranslationX;
	/** all rotation**/
	private float allRotation;
	/** all alpha **/
	private float allAlpha = 1;
	/** isSymmetry **/
	private boolean isSymmetry = false;
	/** all scale **/
	private float allScale = 1;
	/** the rect be used while drawing **/
	private final RectF drawRect = new RectF();
	/** 保存实际绘制区域，次区域的中点为view的中心点，通过translate translationX和translationY来定位基点 **/
	private RectF frameRect = new RectF();
	/** 实际的标签区域，其中点为0，0点，即画布的中心点  **/
	private RectF tagRect = new RectF();
	//editstatus
	/** 控制按钮区域 **/
	private RectF controlRect = new RectF();
	/** 删除按钮区域 **/
	private RectF delRect = new RectF();
	/** 对称按钮区域 **/
	private RectF symmetryRect = new RectF();
	/** 附加按钮区域 **/
	private RectF additionRect = new RectF();
	/** 矩阵 **/
	private Matrix mMatrix = new Matrix();
	/** 逆矩阵 **/
	private Matrix mInvertMatrix = new Matrix();
	/** 相机 **/
	private Camera mCamera = new Camera();
	/** 镜面 **/
	private Matrix mSymmetryMatrix = new Matrix();
	/** 编辑状态 **/
	private boolean mIsOnEditStatus = false;
	/** 对齐方式 **/
	private int mGravity = Gravity.CENTER;
	/** 标志位初始化 **/
	private boolean mIsTagInit = false;
	/** 标记焦点状态 **/
	private boolean mIsFocusStatus;
	/** 标记展示修正 **/
	private boolean mIsShowModify;
	/** 标签初始的宽 **/
	private float mRestoreWidth;
	/** 标签初始的高 **/
	private float mRestoreHeight;
	/** 标签初始Scale**/
	private float mRestoreScale;
	/** 标签初始的旋转 **/
	private float mRestoreRotation;
	/** 标签初始的偏移量 **/
	private float mRestoreTranslateX;
	/**
	 * These restore values are held until the view has a nonzero size and checkRestore can apply
	 * them.
	 */
	private float mRestoreTranslateY;
	/** 是否请求标签的复原**/
	private boolean isRequestRestore;
	/**
	 * When non-null, a pending restore takes the map path in checkRestore instead of the numeric
	 * fields.
	 */
	private HashMap<String, String> mRestoreHashMap;
	/** 绘制按钮图片的paint **/
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Resize handling that is deferred because the tag was not yet initialised; onDraw posts it
	 * once and clears it.
	 */
	private Runnable sizeRunnable = null;
	protected String mThemeDirectory;

	//这些按钮的尺寸和标签的间距
	private float mButtonSize;
	/**
	 * Gap added around tagRect on each side to form frameRect; by default half the button size.
	 */
	private float mPadding;
	/** 边框 **/
	private Paint mBorderPaint;
	/** 附加按钮的图片 **/
	private Bitmap mAdditionBitmap;
	/** 镜面Bitmap **/
	private Bitmap mSymmetryBitmap;
	/** 控制 **/
	private Bitmap mControlBitmap;
	/** 删除按钮**/
	private Bitmap mDelBitmap;

	/** 标签的回调 **/
	private TagCallback mTagCallback;
	/** 标签控制区域的回调 **/
	private OnControlCallback mControlCallback;
	/** 标签的操作的回调**/
	private TagOperationChangeCallback mOperationChangeCallbck;
	/** 是否添加 **/
	private boolean mIsAddAddition;

	public DiyTagView(Context context) {
		this(context, null);
	}

	public DiyTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiyTagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bitmapPaint.setAntiAlias(true);
		// The button bitmaps are decoded once here; the addition bitmap is supplied later through
		// addAddition.
		mSymmetryBitmap = (BitmapFactory.decodeResource(getResources(), R.drawable
				.color_in_edit_symmetry));
		mControlBitmap = (BitmapFactory.decodeResource(getResources(), R.drawable
				.color_ic_in_edit_control));
		mDelBitmap = (BitmapFactory.decodeResource(getResources(), R.drawable
				.color_ic_in_edit_del));

		final float scale = getResources().getDisplayMetrics().density;
		// 26 dp rounded to whole pixels: at density 3, 26 * 3 + 0.5 = 78.5 becomes 78, so the
		// padding is 39.
		mButtonSize = (int) (26 * scale + 0.5f);
		mPadding = mButtonSize / 2;
		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(getResources().getColor(R.color.common_in_edit_border_color));
		mBorderPaint.setStrokeWidth(AutoLayout.getUnitSize() * 8);
	}

	private void performInitTagRect(RectF tagRect) {
		initTagRect(tagRect);
	}

	/**
	 * Base fields are restored first, then the subclass hook. An exception from the subclass is
	 * printed and swallowed, so the base state stays applied.
	 */
	private void dispatchRestore(HashMap<String, String> values) {
		performRestore(values);
		try {
			onRestore(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Called at the start of every onDraw. The pending flag is cleared only after a restore runs,
	 * so a view still at zero size retries on the next draw.
	 */
	private void checkRestore() {
		//还原数据
		if (isRequestRestore) {
			if (getWidth() != 0 && getHeight() != 0) {
				if (mRestoreHashMap != null) {
					dispatchRestore(mRestoreHashMap);
				} else {
					performRestore(mRestoreWidth, mRestoreHeight, mRestoreTranslateX,
							mRestoreTranslateY, mRestoreRotation, mRestoreScale);
				}
				isRequestRestore = false;
			}
		}
	}


	/**
	 * Once the tag is initialised, the current state is rescaled right away from the old size to
	 * the new one. Before that, and only when there was an old width, the rescale is deferred to
	 * the runnable that onDraw posts. The first layout, with oldw 0, changes nothing.
	 */
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isTagInit()) {
			performRestore(oldw, oldh, allTranslationX, allTranslationY, allRotation, allScale);
		} else if (oldw != 0) {
			sizeRunnable = () -> performRestore(oldw, oldh, allTranslationX, allTranslationY, allRotation, allScale);
		}
	}

	public void restore(float width, float height,
	                    float translationX,
	                    float translationY,
	                    float rotation, float scale) {
		// If the view has a size, the values apply now; otherwise they are stored and a redraw is
		// requested so checkRestore picks them up.
		if (getWidth() != 0 && getHeight() != 0) {
			performRestore(width, height, translationX, translationY, rotation, scale);
		} else {
			isRequestRestore = true;
			mRestoreWidth = width;
			mRestoreHeight = height;
			mRestoreTranslateX = translationX;
			mRestoreTranslateY = translationY;
			mRestoreRotation = rotation;
			mRestoreScale = scale;
			postInvalidate();
		}
	}

	public final void restore(HashMap<String, String> values) {
		// The map is kept as is and applied in checkRestore at the next onDraw once the view has a
		// size.
		if (getWidth() != 0 && getHeight() != 0) {
			dispatchRestore(values);
		} else {
			isRequestRestore = true;
			mRestoreHashMap = values;
		}
	}

	/**
	 * Converts state saved on a canvas of width × height to the current view size. With a saved
	 * width of 500, translateX 100 and a current width of 1000, wRatio is 2 and the translation
	 * becomes 200. Scale uses whichever ratio is further from 1: with wRatio 2 and hRatio 1.5 it
	 * is multiplied by 2.
	 */
	private void performRestore(float width, float height,
	                            float translationX, float translationY,
	                            float rotation, float scale) {
		float wRatio = getWidth() / width;
		float hRatio = getHeight() / height;
		//这样修正原先画布宽高影响位图初始化之前的状态
		allTranslationX = translationX * wRatio;
		allTranslationY = translationY * hRatio;
		allRotation = rotation;
		allScale = scale * (Math.abs(wRatio - 1) > Math.abs(hRatio - 1) ? wRatio : hRatio);
		if (mOperationChangeCallbck != null) {//更改污点初始scale
			mOperationChangeCallbck.onScaleChange(allScale);
		}
		postInvalidate();
	}

	/**
	 * Maps the touch into tag-local coordinates, reflects it through the local origin and maps it
	 * back. The line from the touch to its reflection passes through the tag centre, so the angle
	 * in degrees is measured about that centre.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	private float rotation(float x, float y) {
		final float[] tip = new float[2];
		final float pointX = x;
		final float pointY = y;
		mInvertMatrix.mapPoints(tip, new float[]{pointX, pointY});
		final float tipReverseX = -tip[0];
		final float tipReverseY = -tip[1];
		mMatrix.mapPoints(tip, new float[]{tipReverseX, tipReverseY});
		return rotation(pointX, pointY, tip[0], tip[1]);
	}


	/**
	 * Uses the same reflected point, so the result is twice the touch's distance from the tag
	 * centre: a touch 50 px away gives 100.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	private float spacing(float x, float y) {
		final float[] tip = new float[2];
		final float pointX = x;
		final float pointY = y;
		mInvertMatrix.mapPoints(tip, new float[]{pointX, pointY});
		final float tipReverseX = -tip[0];
		final float tipReverseY = -tip[1];
		mMatrix.mapPoints(tip, new float[]{tipReverseX, tipReverseY});
		return spacing(pointX, pointY, tip[0], tip[1]);
	}

	/**
	 * 两点间距离
	 *
	 * @param x1 第一点x坐标
	 * @param y1 第一点y坐标
	 * @param x2 第二点x坐标
	 * @param y2 第二点y坐标
	 * @return 两点间距离
	 */
	private float spacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 两点中点
	 *
	 * @param point 保存中点的point
	 * @param event 行为
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Reads pointers 0 and 1, so it needs at least two pointers in the event.
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event
				.getY(1)) / 2);
	}

	/**
	 * super still passes every event to onTouchEvent. Only a DOWN while focused, or a DOWN inside
	 * the padded frame, returns true and makes this view the gesture's target. Later events of
	 * that gesture are then delivered whatever this returns.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		//只有按下在焦点状态或标签区域内时才消费事件
		boolean handled = event.getAction() == MotionEvent.ACTION_DOWN
				&& (mIsFocusStatus || isDownInFrameRect(event.getX(), event.getY()));
		super.dispatchTouchEvent(event);
		return handled;
	}

	/**
	 * 触碰事件处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// When focused, a press inside the padded frame starts a DRAG unless it lands on a
				// button. The control button is checked first, so where button areas overlap it
				// wins. A press outside the frame becomes CHANGE_STATUS, which drops focus on
				// release.
				if (mIsFocusStatus) {
					if (isDownInFrameRect(event.getX(), event.getY())) {
						mode = DRAG;
						if (isDownInControl(event.getX(), event.getY())) {
							oldDist = spacing(event.getX(), event.getY());
							oldRot = rotation(event.getX(), event.getY());
							mode = CONTROL;
						} else if (isDownInSymmetry(event.getX(), event.getY())) {
							mode = SYMMETRY;
						} else if (isDownInDel(event.getX(), event.getY())) {
							mode = DEL;
						} else if (isDownInAddition(event.getX(), event.getY())) {
							mode = ADDITION;
						}
					} else {
						mode = CHANGE_STATUS;
					}
				} else {//不再编辑状态
					// When not focused, a press inside the frame becomes CHANGE_STATUS: the tag
					// can be dragged while pressed, and it gains focus on release.
					if (isDownInFrameRect(event.getX(), event.getY())) {
						mode = CHANGE_STATUS;
					}
				}
				mDownY = event.getY();
				mDownX = event.getX();
				break;
			// Lifting any finger ends the gesture like a final up and resets mode to NONE, so a
			// finger left down after a pinch moves nothing.
			case MotionEvent.ACTION_POINTER_UP:
				handleActionUp();
				break;
			case MotionEvent.ACTION_UP:
				handleActionUp();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (mIsFocusStatus) {
					if (mode != CHANGE_STATUS) {
						// A pinch starts only if the fingers are more than 10 px apart; otherwise
						// the current mode is kept. oldRot is recorded either way.
						oldDist = spacing(event);
						if (oldDist > 10f) {
							midPoint(mid, event);
							mode = ZOOM;
						}
						lastEvent[0] = event.getX(0);
						lastEvent[1] = event.getX(1);
						lastEvent[2] = event.getY(0);
						lastEvent[3] = event.getY(1);
						oldRot = rotation(event);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsFocusStatus) {
					if (mode == DRAG) {
						// Translation is applied before rotation on the canvas, so raw screen
						// deltas move the tag correctly whatever its rotation or scale.
						float dy = event.getY() - mDownY;
						float dx = event.getX() - mDownX;
						allTranslationY += dy;
						allTranslationX += dx;
					} else if (mode == ZOOM) {
						if (event.getPointerCount() == 2) {
							float newDist = spacing(event);
							if (newDist > 10f) {
								// oldDist / allScale is the finger distance per unit of scale.
								// With allScale 1, oldDist 200 and newDist 300, tScale is 1.5. A
								// new value is taken if it is below 2 or no larger than now, so
								// growth stops at 2 but shrinking still works. oldDist advances
								// even when a value is rejected.
								float tScale = newDist / (oldDist / allScale);
								if (tScale < 2f || tScale <= allScale) {
									allScale = tScale;
									if (mOperationChangeCallbck != null) {//更改污点初始scale
										mOperationChangeCallbck.onScaleChange(allScale);
									}
								}
								oldDist = newDist;
							}
							if (lastEvent != null) {
								// Adds the change in angle between the two fingers to the tag's
								// rotation.
								float newRot = rotation(event);
								float r = newRot - oldRot;
								allRotation += r;
								oldRot = newRot;
							}
						}
					} else if (mode == CONTROL) {
						// Same scale rule as the pinch, but the distance and angle come from the
						// single touch and its reflection through the tag centre, so the tag turns
						// and scales about its centre.
						float newDist = spacing(event.getX(), event.getY());
						if (newDist > 10f) {
							float tScale = newDist / (oldDist / allScale);
							if (tScale < 2f || tScale <= allScale) {
								allScale = tScale;
								if (mOperationChangeCallbck != null) {//更改污点初始scale
									mOperationChangeCallbck.onScaleChange(allScale);
								}
							}
							oldDist = newDist;
						}
						float newRot = rotation(event.getX(), event.getY());
						float r = newRot - oldRot;
						allRotation += r;
						oldRot = newRot;
					}
				} else {//非编辑状态只处理拖动
					// Not focused: only a press that began inside the tag drags it.
					if (mode == CHANGE_STATUS) {
						float dy = event.getY() - mDownY;
						float dx = event.getX() - mDownX;
						allTranslationY += dy;
						allTranslationX += dx;
					}
				}
				mDownY = event.getY();
				mDownX = event.getX();
				break;
		}
		// Always returns true, so every event of the gesture keeps coming here after
		// dispatchTouchEvent accepted the DOWN.
		invalidate();
		return true;
	}

	/**
	 * CHANGE_STATUS toggles focus. Mirror, delete and addition fire only on release while focused.
	 * isSymmetry flips before the callback, so the callback gets the new state.
	 */
	private void handleActionUp() {
		if (mode == CHANGE_STATUS) {
			mIsFocusStatus = !mIsFocusStatus;
		} else {
			if (mIsFocusStatus) {
				if (mode == SYMMETRY) {
					isSymmetry = !isSymmetry;
					if (mControlCallback != null) {
						// isSymmetry has already been flipped, so the callback receives the
						// new state.
						mControlCallback.onSymmetry(this, isSymmetry);
					}
				} else if (mode == DEL) {
					if (mControlCallback != null) {
						mControlCallback.onDelete(this);
					}
				} else if (mode == ADDITION) {
					onAdditionClick();
				}
			}
		}
		mode = NONE;
	}


	/**
	 * Only the first non-null bitmap is kept; later calls are ignored. It also enables the
	 * addition hit area.
	 */
	void addAddition(Bitmap bitmap) {
		if (bitmap != null) {
			if (!mIsAddAddition) {
				mIsAddAddition = true;
				mAdditionBitmap = bitmap;
				postInvalidate();
			}
		}
	}

	/**
	 * Empty hook called when the addition button is released; package-private subclasses may
	 * override it.
	 */
	void onAdditionClick() {
	}

	private boolean isDownInDel(float x, float y) {
		return isDownInRect(x, y, delRect);
	}


	/**
	 * The padding is added in tag-local units before inverse mapping, so the margin grows and
	 * shrinks with the tag's scale.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	public boolean isDownInFrameRect(float x, float y) {
		float frameRectOffset = mPadding;
		final RectF rectF = new RectF(frameRect.left - frameRectOffset,
				frameRect.top - frameRectOffset,
				frameRect.right + frameRectOffset,
				frameRect.bottom + frameRectOffset);
		return isDownInRect(x, y, rectF);
	}

	public boolean isDownInButtonRect(float x, float y) {
		return isDownInDel(x, y) || isDownInSymmetry(x, y) || isDownInControl(x, y) || (mIsAddAddition && isDownInAddition
				(x, y));
	}

	/**
	 * Grows the control rect by 5 local units on each side. These are scaled too, so at allScale 2
	 * the margin is 10 px on screen.
	 */
	private boolean isDownInControl(float x, float y) {
		RectF controlRect = new RectF(this.controlRect);
		controlRect.left -= 5;
		controlRect.top -= 5;
		controlRect.right += 5;
		controlRect.bottom += 5;
		return isDownInRect(x, y, controlRect);
	}


	private boolean isDownInAddition(float x, float y) {
		return mIsAddAddition && isDownInRect(x, y, additionRect);
	}

	private boolean isDownInSymmetry(float x, float y) {
		return isDownInRect(x, y, symmetryRect);
	}

	/**
	 * Maps the view point through the inverse of the matrix from the last draw into tag-local
	 * coordinates, where all rects are stored, so translation, rotation and scale are accounted
	 * for. That matrix is captured before the mirror is applied, so hit tests ignore mirroring, as
	 * the buttons do when drawn.
	 */
	private boolean isDownInRect(float x, float y, RectF rectF) {
		float[] tip = new float[2];
		float pointX = x;
		float pointY = y;
		mInvertMatrix.mapPoints(tip, new float[]{pointX, pointY});
		return rectF.contains(tip[0], tip[1]);
	}

	private float rotation(MotionEvent event) {
		return rotation(event.getX(0), event.getY(0), event.getX(1), event
				.getY(1));
	}

	/**
	 * atan2 gives radians in (-π, π]; the result is in degrees.
	 */
	private float rotation(float x1, float y1, float x2, float y2) {
		double delta_x = (x1 - x2);
		double delta_y = (y1 - y2);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	private float spacing(MotionEvent event) {
		return spacing(event.getX(0), event.getY(0), event.getX(1), event
				.getY(1));
	}

	/**
	 * 绘制时依次还原数据、初始化区域、执行变换并绘制标签
	 *
	 * @param canvas 画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: restored values must be in place before the rects and transform are
		// built. tagRect must be sized before the init check, and the matrices must be set before
		// drawing. The deferred resize is posted after the draw so it runs with the new view size.
		super.onDraw(canvas);
		checkRestore();
		beforeInitRect();
		initRectInternal();
		dispatchTagInit();
		beforeOperation();
		performOperationInternal(canvas);
		beforeDraw();
		drawInternal(canvas);
		if (sizeRunnable != null) {
			post(sizeRunnable);
			sizeRunnable = null;
		}
	}

	protected abstract void beforeOperation();

	protected abstract void beforeInitRect();

	protected abstract void beforeDraw();

	/**
	 * 初始化编辑框中各个矩阵的数据
	 *
	 * @param canvas 在该画布上进行矩阵变换
	 */
	final void performOperationInternal(Canvas canvas) {
		// drawRect keeps only the frame size times allScale, centred on the gravity pivot: the
		// edges set at the end replace the earlier offsets, and translation and rotation are not
		// included. For a 200×100 frame at scale 1.5 with pivot (540, 960), it is (390, 885, 690,
		// 1035).
		final float pivotX = getHorizontalOffset();
		final float pivotY = getVerticalOffset();
		//将绘制区间在X，Y轴上移动绘制区域的宽度的一半
		drawRect.set(frameRect);
		drawRect.offset(drawRect.width() / 2, drawRect.height() / 2);
		//这个偏移量是基点在不同的对其方式下的偏移量
		float marginLeft = pivotX - drawRect.width() / 2;
		float marginTop = pivotY - drawRect.height() / 2;
		drawRect.offset(marginLeft, marginTop);
		//最后再移动到实际的偏移量位置
		drawRect.offset(allTranslationX, allTranslationY);
		float afterWidth = drawRect.width() * allScale;
		float afterHeight = drawRect.height() * allScale;
		//移动到整个试图的中心点
		drawRect.left = pivotX - afterWidth / 2;
		drawRect.top = pivotY - afterHeight / 2;
		drawRect.right = pivotX + afterWidth / 2;
		drawRect.bottom = pivotY + afterHeight / 2;

		//这里很关键，修改canvas的位移数据会影响到后面初始化矩阵的方向
		canvas.translate(getHorizontalOffset(), getVerticalOffset());
		canvas.translate(allTranslationX, allTranslationY);
		canvas.rotate(allRotation);
		canvas.scale(allScale, allScale);

		//保存当前的矩阵状态
		canvas.getMatrix(mMatrix);
		//计算当前矩阵的逆矩阵，之后进行反变换
		mMatrix.invert(mInvertMatrix);

		//保存canvas状态，绘制按钮前恢复，按钮不受镜像影响
		canvas.save();
		// The camera is saved and restored around the optional flip, so the Y rotation never
		// builds up across draws.
		mCamera.save();

		// A 180° turn about the Y axis maps local x to -x, mirroring the tag about its vertical
		// centre line.
		if (isSymmetry) {
			//旋转180度
			mCamera.rotateY(180.0f);
		}
		// With no flip this is the identity, so the concat has no effect.
		mCamera.getMatrix(mSymmetryMatrix);
		//应用相机得到的矩阵
		canvas.concat(mSymmetryMatrix);
		//恢复相机状态
		mCamera.restore();
	}

	/**
	 * 初始化绘制区域
	 * 实际绘制区域，次区域的中点为view的中心点，通过operation translationX和translationY来定位基点
	 */
	final void initRectInternal() {
		// Buttons are sized mButtonSize / allScale in local units, so they stay mButtonSize pixels
		// on screen after scaling: 78 px at allScale 2 is 39 local units. Each is centred on a
		// corner of a frame-sized rect around the origin: symmetry bottom-left, control
		// bottom-right, delete top-left, addition top-right.
		performInitTagRect(tagRect);
		frameRect.left = tagRect.left - mPadding;
		frameRect.top = tagRect.top - mPadding;
		frameRect.right = frameRect.left + tagRect.width() + mPadding * 2;
		frameRect.bottom = frameRect.top + tagRect.height() + mPadding * 2;
		final float buttonSize = mButtonSize / allScale;
		symmetryRect.left = -frameRect.width() / 2 - buttonSize / 2;
		symmetryRect.top = frameRect.height() / 2 - buttonSize / 2;
		symmetryRect.right = symmetryRect.left + buttonSize;
		symmetryRect.bottom = symmetryRect.top + buttonSize;
		controlRect.left = frameRect.width() / 2 - buttonSize / 2;
		controlRect.top = frameRect.height() / 2 - buttonSize / 2;
		controlRect.right = controlRect.left + buttonSize;
		controlRect.bottom = controlRect.top + buttonSize;
		delRect.left = -frameRect.width() / 2 - buttonSize / 2;
		delRect.top = -frameRect.height() / 2 - buttonSize / 2;
		delRect.right = delRect.left + buttonSize;
		delRect.bottom = delRect.top + buttonSize;
		additionRect.left = frameRect.width() / 2 - buttonSize / 2;
		additionRect.top = -frameRect.height() / 2 - buttonSize / 2;
		additionRect.right = additionRect.left + buttonSize;
		additionRect.bottom = additionRect.top + buttonSize;
	}


	/**
	 * 初始化tagRect,实际绘制区域，次区域的中点为view的中心点，通过operation translationX和translationY来定位基点
	 */
	protected abstract void initTagRect(RectF tagRect);

	/**
	 * The tag and border are drawn under the mirror. The restore pops only the mirror, so the
	 * buttons still rotate and scale with the tag but are never flipped, which matches the hit
	 * tests.
	 */
	final void drawInternal(Canvas canvas) {
		drawTag(canvas, tagRect);
		if (mIsFocusStatus) {
			canvas.drawRect(frameRect, mBorderPaint);
			canvas.restore();
			canvas.drawBitmap(mSymmetryBitmap, null, symmetryRect, null);
			canvas.drawBitmap(mControlBitmap, null, controlRect, bitmapPaint);
			canvas.drawBitmap(mDelBitmap, null, delRect, bitmapPaint);
			if (mAdditionBitmap != null) {
				canvas.drawBitmap(mAdditionBitmap, null, additionRect, bitmapPaint);
			}
		}
	}

	final void drawTag(Canvas canvas, RectF tagRect) {
		onDrawTag(canvas, tagRect);
	}

	/**
	 * 绘制标签内容区域
	 *
	 * @param canvas  画布
	 * @param tagRect 区域
	 */
	protected abstract void onDrawTag(Canvas canvas, RectF tagRect);

	/**
	 * 初始化标签的回调
	 */
	protected void dispatchTagInit() {
		// Runs once, when the subclass first reports a positive tagRect size. isTagInit then
		// switches onSizeChanged to rescaling at once.
		if (!mIsTagInit) {
			if (tagRect.width() > 0 && tagRect.height() > 0) {
				onTagInit();
				mIsTagInit = true;
			}
		}
	}

	/**
	 * 标签初始化回调
	 */
	protected void onTagInit() {
		if (mTagCallback != null) {
			mTagCallback.onTagInit(this);
		}
	}

	/**
	 * The base class's drawing code never reads allAlpha; the value is saved in getConfig and
	 * passed to onTagAlphaChange.
	 */
	@Override
	public final void setTagAlpha(float alpha) {
		allAlpha = alpha;
		onTagAlphaChange(alpha);
		postInvalidate();
	}

	protected void onTagAlphaChange(float alpha) {
	}

	@Override
	public void setTagScale(float scale) {
		// Negative values are ignored and zero is accepted; the scale listener is notified.
		if (scale < 0) {//小于0不执行操作
			return;
		}
		allScale = scale;
		if (mOperationChangeCallbck != null) {
			mOperationChangeCallbck.onScaleChange(scale);
		}
		postInvalidate();
	}

	@Override
	public void postTagScale(float addition) {
		if (addition < 0) {//小于0不执行操作
			return;
		}
		allScale *= addition;
		postInvalidate();
	}

	@Override
	public void setTranslate(float translationX, float translationY) {
		allTranslationX = translationX;
		allTranslationY = translationY;
		postInvalidate();
	}

	@Override
	public void postTranslate(float translationX, float translationY) {
		allTranslationX += translationX;
		allTranslationY += translationY;
		postInvalidate();
	}

	/**
	 * 标签的透明度
	 */
	@Override
	public float getTagAlpha() {
		return allAlpha;
	}

	/**
	 * 获取标签相对于totalScale 的缩放比例 {@link DiyTagView#getRestoreScale()}
	 */
	@Override
	public float getTagScale() {
		return allScale;
	}

	/**
	 * 获取标签初始宽度
	 * 由 {@link DiyTagView#initTagRect(RectF)}决定
	 */
	public float getTagOriWidth() {
		// Unscaled frame width, padding included, as of the last draw.
		return frameRect.width();
	}

	/**
	 * 获取标签初始高度
	 * 由 {@link DiyTagView#initTagRect(RectF)}决定
	 */
	public float getTagOriHeight() {
		return frameRect.height();
	}

	/**
	 * 扩大标签的宽高 进行偏移绘制
	 */
	public float getTagPadding() {
		return mPadding;
	}

	/**
	 * 获取实际绘制的标签显示区域
	 */
	RectF getTagRect() {
		return tagRect;
	}

	/**
	 * 获取当前的缩放比例
	 */
	public float getRestoreScale() {
		return allScale;
	}

	/**
	 * 设置当前区域缩放，限制在0到1之间
	 *
	 * @param scale 缩放比例
	 */

	public void setScale(float scale) {
		// Clamped to [0, 1], unlike setTagScale: 1.4 becomes 1. No scale callback is sent.
		scale = Math.max(Math.min(scale, 1), 0);
		if (scale == allScale) {
			return;
		}
		allScale = scale;
		postInvalidate();
	}

	/**
	 * 是否初始化完成
	 */
	public boolean isTagInit() {
		return mIsTagInit;
	}

	/**
	 * 初始化内容区域的hashMap回调；保存配置数据
	 */
	public final HashMap<String, String> getConfig() {
		// If anything throws, the map is returned with whatever had been added so far.
		HashMap<String, String> values = new HashMap<String, String>();
		try {
			return performGetConfig(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * Subclass keys are added after the base keys, so a subclass key with the same name replaces
	 * the base value.
	 */
	private HashMap<String, String> performGetConfig(HashMap<String, String> values) {
		getConfigInternal(values);
		HashMap<String, String> tagValues = new HashMap<String, String>();
		getConfig(tagValues);
		values.putAll(tagValues);
		return values;
	}

	@Override
	public void setOperationChangeCallback(TagOperationChangeCallback operationCallback) {
		mOperationChangeCallbck = operationCallback;
	}

	private HashMap<String, String> getConfigInternal(HashMap<String, String> values) {
		if (values == null) {//值非法
			return null;
		}
		// The current view size is saved so a later restore can rescale positions to a different
		// size.
		values.put("width", getWidth() + "");
		values.put("height", getHeight() + "");
		values.put("translateX", allTranslationX + "");
		values.put("translateY", allTranslationY + "");
		values.put("rotation", allRotation + "");
		values.put("scale", allScale + "");
		values.put("isSymmetry", isSymmetry + "");
		values.put("gravity", TagGravity.obtainFromViewGravity(mGravity).getId() + "");
		values.put("alpha", allAlpha + "");
		return values;
	}

	/**
	 * 记录之前的数据保存参数
	 */
	protected abstract HashMap<String, String> getConfig(HashMap<String, String> values);

	/**
	 * Missing keys fall back to DiyUtil defaults; scale and alpha default to 1. Alpha goes through
	 * setTagAlpha so the subclass hook runs, then the numeric restore rescales to the current
	 * size.
	 */
	private void performRestore(HashMap<String, String> values) {
		mRestoreWidth = DiyUtil.parseFloat(values.get("width"));
		mRestoreHeight = DiyUtil.parseFloat(values.get("height"));
		mRestoreTranslateX = DiyUtil.parseFloat(values.get("translateX"));
		mRestoreTranslateY = DiyUtil.parseFloat(values.get("translateY"));
		mRestoreRotation = DiyUtil.parseFloat(values.get("rotation"));
		mRestoreScale = DiyUtil.parseFloat(values.get("scale"), 1.0f);
		isSymmetry = DiyUtil.parseBoolean(values.get("isSymmetry"), false);
		int gravity = DiyUtil.parseInt(values.get("gravity"), 17);
		mGravity = TagGravity.toViewGravity(gravity);
		setTagAlpha(DiyUtil.parseFloat(values.get("alpha"), 1.0f));
		performRestore(mRestoreWidth, mRestoreHeight, mRestoreTranslateX, mRestoreTranslateY, mRestoreRotation,
				mRestoreScale);
	}

	/**
	 * 从values中还原标签数据
	 */
	protected abstract void onRestore(HashMap<String, String> values);

	/**
	 * 设置是否是编辑状态
	 */
	public void setIsOnEditStatus(boolean isOnEditStatus) {
		// Only isOnEditStatus reads this flag; touch handling and drawing use mIsFocusStatus.
		mIsOnEditStatus = isOnEditStatus;
	}

	/**
	 * 删除
	 */
	public void removeSelfView() {
		if (mControlCallback != null) {
			mControlCallback.onDelete(this);
		}
		invalidate();
	}

	public boolean isOnEditStatus() {
		return mIsOnEditStatus;
	}

	/**
	 * 设置图片对齐方向
	 */
	public void setGravity(int gravity) {
		mGravity = gravity;
		postInvalidate();
	}

	/**
	 * 获得图片对齐方向
	 */
	public int getGravity() {
		return mGravity;
	}

	public RectF getFrameRect() {
		// Returns drawRect, the scaled, pivot-centred rect from the last draw, not frameRect.
		return drawRect;
	}

	/**
	 * 保存当前标签的资源
	 *
	 * @param directory 需要保存的path
	 */
	public final void saveFileResource(String directory) {
		// The internal step is empty, so only the onSaveFileResource hook does work.
		performGetFileResource(directory);
	}

	private void performGetFileResource(String directory) {
		getFileResourceListInternal(directory);
		onSaveFileResource(directory);
	}

	private void getFileResourceListInternal(String directory) {
	}

	protected void onSaveFileResource(String directory) {
	}

	protected void setControlCallback(OnControlCallback controlCallback) {
		mControlCallback = controlCallback;
	}

	/**
	 * Pivot x by horizontal gravity: centre of a 1080-wide view is 540. LEFT with a 200-wide frame
	 * and padding 39 gives 139, using the unscaled frame width.
	 */
	protected float getHorizontalOffset() {
		float result;
		float pivotX;
		switch (mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				pivotX = getWidth() >> 1;
				break;
			case Gravity.LEFT:
				pivotX = frameRect.width() / 2 + mPadding;
				break;
			case Gravity.RIGHT:
				pivotX = getWidth() - frameRect.width() / 2 - mPadding;
				break;
			default:
				pivotX = getWidth() >> 1;
				break;
		}
		result = pivotX;
		return result;
	}

	/**
	 * Same rule on the vertical axis, using frame height and TOP or BOTTOM.
	 */
	protected float getVerticalOffset() {
		float result;
		float pivotY;
		switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.CENTER_VERTICAL:
				pivotY = getHeight() >> 1;
				break;
			case Gravity.TOP:
				pivotY = frameRect.height() / 2 + mPadding;
				break;
			case Gravity.BOTTOM:
				pivotY = getHeight() - frameRect.height() / 2 - mPadding;
				break;
			default:
				pivotY = getHeight() >> 1;
				break;
		}
		result = pivotY;
		return result;
	}

	public boolean isOnFocusStatus() {
		return mIsFocusStatus;
	}

	public void setFocusStatus(boolean focusStatus) {
		// Focus decides whether the border and buttons are drawn and which touch modes apply.
		mIsFocusStatus = focusStatus;
		postInvalidate();
	}

	public void setTagCallback(TagCallback tagCallback) {
		mTagCallback = tagCallback;
	}

	/**
	 * Told once, when the tag first has a positive size.
	 */
	public interface TagCallback {

		/**
		 * 标签初始化后
		 *
		 * @param tagView 初始化完成的标签
		 */
		void onTagInit(DiyTagView tagView);
	}


	/**
	 * Receives delete requests from the delete button or removeSelfView, and mirror toggles.
	 */
	protected interface OnControlCallback {

		/**
		 * 删除标签
		 */
		void onDelete(DiyTagView tagView);

		/**
		 * 更改标签左右对称
		 *
		 * @param tagView      标签
		 * @param isReverseTag false:正向显示，true: 镜像翻转
		 */
		void onSymmetry(DiyTagView tagView, boolean isReverseTag);
	}

	public void setThemeDirectory(String directory) {
		mThemeDirectory = directory;
	}

	/**
	 * Changes only the frame padding, not the button size; it takes effect at the next draw.
	 */
	public void setTagPadding(int tagPadding) {
		mPadding = tagPadding;
	}

	/**
	 * 标签的操作回调
	 */
	public interface TagOperationChangeCallback {

		/**
		 * 缩放改变的回调
		 *
		 * @param scale 缩放的比例
		 */
		void onScaleChange(float scale);

	}
}
