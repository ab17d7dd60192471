/*
 * Shows a live back-camera preview on a SurfaceView with date and location text over it, takes a
 * still, and paints that text into the photo before offering it for saving. Once camera permission
 * is granted, afterOnCreate adds the SurfaceView, and its surfaceCreated callback opens the camera
 * through startCamera; a second permission request then fills tvLocation with the address. The
 * shutter stays blocked until tvLocation has text. takePicture's callback rotates, recompresses,
 * re-decodes and watermarks the image, then switches to the result view. saveImage writes the
 * result to the cache folder, runs ImageCompressor and returns the compressed path under
 * "KeyIntentForData". The flags takingPicture, photoTaken and isSaving decide what each button
 * click does.
 */
package com.cytalor.common.ui.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.utils.map.LocationLiveData
import app.resource.drawable3.AddressRepository
import com.cytalor.zyb.R.layout as LayoutIds
import app.imagecompress.ImageCompressor
import com.cytalor.common.utils.StorageUtils
import app.filenames.UrlFileNamer
import app.ui.showToast
import app.ui.util.clickWithTrigger
import app.ui.util.statusBarHeight
import app.ui.util.setSize
import app.ui.util.spToPx
import app.permission.PermissionHelper
import app.permission.PermissionListenerAdapter
import kotlinx.android.synthetic.main.common_activity_water_camera.*
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt

class WaterCameraActivity : BaseActivity(), SurfaceHolder.Callback {

    /**
     * Set in setupSurfaceView. startCamera passes it to setPreviewDisplay, so the SurfaceView must
     * exist before the camera is opened.
     */
    private var surfaceHolder: SurfaceHolder? = null

    /**
     * Holds the current image through every capture step (decoded, rotated, recompressed,
     * watermarked), and each step replaces it. saveImage writes whatever it holds at that moment.
     */
    private var photoBitmap: Bitmap? = null

    private var camera: Camera? = null

    /**
     * True from the start of takePicture until the end of its callback, so shutter clicks during a
     * capture are ignored.
     */
    private var takingPicture: Boolean = false

    /**
     * Decides whether tvCancel goes back to the preview (true) or closes the activity (false).
     */
    private var photoTaken: Boolean = false

    /**
     * Ratio of photo width to screen width, computed in drawWatermark. It lets text sizes chosen
     * in sp for the screen keep the same proportion on the photo.
     */
    private var textScale: Float = 0f

    private var isSaving: Boolean = false

    private var surfaceView: SurfaceView? = null

    /**
     * Copies the photo onto a new bitmap of the same size and config (ARGB_8888 when config is
     * null), then draws tvDate's text and, below it, tvLocation's text in white. Example: a 2160
     * px wide photo on a 1080 px screen gives textScale 2, so 16sp text is drawn twice as large in
     * pixels. The TextViews are read for their text only, so their visibility has no effect here.
     */
    private fun drawWatermark(photo: Bitmap): Bitmap {
        val originPhotoConfig = photo.config ?: Bitmap.Config.ARGB_8888
        // 画布的宽度，为照片的实际宽度
        val canvasWidth = photo.width
        // 画布的高度，为照片的实际高度
        val canvasHeight = photo.height
        // 预览的宽度
        val previewWidth = resources.displayMetrics.widthPixels
        // 计算文本大小
        textScale = canvasWidth.toFloat() / previewWidth
        // 在此画布上创建一张想要的特大图
        val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, originPhotoConfig)
        // 设置画布
        val canvas = Canvas(bitmap)
        // 将照片画上画布左、上角，画笔传null即可
        canvas.drawBitmap(photo, 0f, 0f, null)
        // 设置画笔
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.isDither = true
        paint.isFilterBitmap = true

        //声明字体高度
        var txtHeight: Float

        // 设置水印内容的字体大小，需先设置字体大小，再设置withTextWidth
        paint.textSize = 18.spToPx() * textScale
        val rect = Rect()
        val withTextWidth = tvLocation.text.toString()
        paint.getTextBounds(withTextWidth, 0, tvLocation.text.toString().length, rect)
        // 文字的高度
        txtHeight = -paint.ascent() + paint.descent()

        // 需要文本显示的初始x、y坐标
        // 文字水印内容1的字体大小
        paint.textSize = 16.spToPx() * textScale
        val withTextWidthMin = tvDate.text.toString()
        paint.getTextBounds(withTextWidthMin, 0, tvDate.text.toString().length, rect)
        // The baselines are fixed photo pixels and are not multiplied by textScale. The location
        // lines sit at 180 + txtHeight and 180 + 2 * txtHeight, where txtHeight was measured at
        // the 18sp size before the paint was set to 16sp.
        val startY_txt1 = 180f
        val startX_txt1 = 80f
        canvas.drawText(tvDate.text.toString(), startX_txt1, startY_txt1, paint)
        // 如果文字水印内容2视图中所占行数多于一行，则进行换行处理
        if (paint.measureText(tvLocation.text.toString()) + startX_txt1 > canvasWidth) {
            //将该文字水印内容转换成字符串数组
            val strArr = tvLocation.text.toString().toCharArray()
            //建立一个时时的StringBuilder，来记录measureText时的文字水印字符串
            val seBuilder = StringBuilder()
            //建立一个append来放置换行时的字符串
            val seBuilderNext = StringBuilder()
            // Once one character overflows, seBuilderNext is non-empty and every later character
            // also goes there. The address is therefore split into at most two lines, and the
            // second line is not measured. Example: if 20 of 30 characters fit, line one gets 20
            // and line two gets 10.
            for (i in strArr.indices) {
                //将字符一个个地传给StringBuilder
                seBuilder.append(strArr[i])
                //执行measureText后，若宽度已达极限，则换行
                if (seBuilderNext.isNotEmpty() || paint.measureText(seBuilder.toString()) + startX_txt1 > canvasWidth) {
                    //超过一行后将该字转入下一行参数
                    seBuilder.deleteCharAt(seBuilder.length - 1)
                    seBuilderNext.append(strArr[i])
                }
            }
            //内容2以确定为两行
            canvas.drawText(seBuilder.toString(), startX_txt1, startY_txt1 + txtHeight, paint)
            // Second wrapped line, one more txtHeight below the first location line.
            canvas.drawText(
                seBuilderNext.toString(),
                startX_txt1, startY_txt1 + txtHeight
                        * 2, paint
            )
        } else {
            // 内容2在真实图片中的位置
            canvas.drawText(
                tvLocation.text.toString(), startX_txt1,
                startY_txt1 + txtHeight, paint
            );
        }
        // 保存
        canvas.save()
        // Returns the new bitmap; the photo passed in is left as it is.
        return bitmap
    }

    /**
     * Encodes at quality 100, then re-encodes at 98, 96, and so on while the output is over 3072
     * KB. Example: 3.5 MB at 100 leads to another try at 98, and so on down. The size is floored
     * to whole KB, so up to 3072 * 1024 + 1023 bytes still passes.
     */
    private fun compressBitmap(image: Bitmap): Bitmap? {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var options = 98
        // 循环判断如果压缩后图片是否大于3mb,大于则继续压缩
        while (baos.toByteArray().size / 1024 > 3072) {
            // 重置baos以便写入数据
            baos.reset()
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            // 每次都减少2
            options -= 2
        }
        // Re-decodes the encoded JPEG bytes, so the result depends on decodeBitmap's options, and
        // null here means the decode ran out of memory.
        return decodeBitmap(ByteArrayInputStream(baos.toByteArray()))
    }

    /**
     * Sets takingPicture and shows the progress dialog before the asynchronous capture, so the
     * shutter can't start a second one.
     */
    private fun takePicture() {
        takingPicture = true

        showProgressDialog("照片生成中...")

        // The callback arrives on the looper of the thread that opened the camera. startCamera
        // runs from surfaceCreated, and the view changes below run on that thread.
        camera?.takePicture(null, null, Camera.PictureCallback { data, camera ->
            camera.stopPreview()
            photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            if (photoBitmap != null) {
                // Always rotates 90 degrees, whatever getCameraDisplayOrientation returned.
                // Example: a 4000x3000 JPEG becomes 3000x4000.
                val matrix = android.graphics.Matrix()
                matrix.postRotate(90f)
                photoBitmap = Bitmap.createBitmap(
                    photoBitmap!!,
                    0,
                    0,
                    photoBitmap!!.width,
                    photoBitmap!!.height,
                    matrix,
                    true
                )
                photoBitmap = compressBitmap(photoBitmap!!)
                if (photoBitmap != null) {
                    photoTaken = true
                    hideProgressDialog()
                    // Switches to the result state. The live tvLocation and tvDate are hidden
                    // because their text is now drawn into the pixels.
                    btnPhotograph.visibility = View.INVISIBLE
                    tvCancel.visibility = View.VISIBLE
                    tvSave.visibility = View.VISIBLE
                    tvLocation.visibility = View.INVISIBLE
                    tvDate.visibility = View.INVISIBLE
                    photoBitmap = drawWatermark(photoBitmap!!)
                    pictureLinear.visibility = View.VISIBLE
                    // Hiding the SurfaceView destroys its surface, so surfaceDestroyed releases
                    // the camera until the preview is shown again.
                    surfaceView?.visibility = View.INVISIBLE
                    pictureIv.setImageBitmap(photoBitmap)
                } else {
                    // If the recompressed image can't be decoded, the user is told to shoot again
                    // and the camera is reopened so the preview resumes.
                    hideProgressDialog()
                    showToast("图片过大，请重新拍摄")
                    releaseCamera()
                    startCamera()
                }
            } else {
                // If the raw JPEG fails to decode, the camera is released and not reopened here.
                releaseCamera()
            }
            takingPicture = false
        })
    }

    /**
     * Retries startCamera once if the first attempt throws; a second failure is not caught.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            startCamera()
        } catch (e: Exception) {
            startCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * Releasing here keeps the camera closed while there is no surface; surfaceCreated reopens it
     * when the view becomes visible again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    private val layoutResId: Int = LayoutIds.common_activity_water_camera

    override val contentViewResId: Int get() {
        return layoutResId
    }

    /**
     * The status bar is hidden; initView pads tvDate by statusBarHeight so the date clears that
     * area.
     */
    override fun onStatusBarVisibility(): Int = View.GONE

    /**
     * All setup waits for camera permission, and denial closes the screen. setupSurfaceView comes
     * first so the surface callbacks can start the camera.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        PermissionHelper.requestPermissions(
            this,
            AddressRepository.cameraPermissions(),
            listener = object : PermissionListenerAdapter() {
                override fun onGranted() {
                    setupSurfaceView()
                    startLocationUpdates()
                    updateDateText()
                    initView()
                }

                override fun onDenied() {
                    super.onDenied()
                    finish()
                }
            })
    }

    /**
     * Maps display rotation to degrees and combines it with the sensor orientation of camera id 0,
     * the id startCamera opens (CAMERA_FACING_BACK is 0). Example, back camera: orientation 90 and
     * ROTATION_0 give 90, and ROTATION_90 gives 0. Example, front camera: orientation 270 and
     * ROTATION_0 give 270, then (360 - 270) % 360 = 90 for the mirror.
     */
    private fun getCameraDisplayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(0, info)
        val rotation = windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360 // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        return result
    }

    /**
     * Decodes with ARGB_4444 preferred. It catches OutOfMemoryError and returns null, which
     * takePicture treats as "image too large".
     */
    private fun decodeBitmap(input: ByteArrayInputStream): Bitmap? {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        opts.inSampleSize = calculateInSampleSize(
            opts, 128,
            128
        )
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444
        opts.inPurgeable = true
        opts.inInputShareable = true
        opts.inJustDecodeBounds = false
        return try {
            BitmapFactory.decodeStream(input, null, opts)
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /**
     * Rounds each dimension's ratio to the target and takes the larger one. Example: 4000x3000
     * against 128x128 gives round(31.25) = 31 and round(23.4) = 23, so 31; 100x100 stays 1.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val width = options.outWidth
        val height = options.outHeight
        var inSampleSize = 1 // 图片宽高都小于目标宽高，不需要进行压缩
        if (width > reqWidth || height > reqHeight) {
            val widthRatio = (width * 1.0f / reqWidth).roundToInt()
            val heightRatio = (height * 1.0f / reqHeight).roundToInt()
            inSampleSize = widthRatio.coerceAtLeast(heightRatio)
        }
        return inSampleSize
    }

    /**
     * Showing the SurfaceView again recreates its surface, so surfaceCreated reopens the camera.
     * This method does not start the preview itself.
     */
    private fun showPreviewState() {
        photoTaken = false
        pictureLinear.visibility = View.INVISIBLE
        tvCancel.visibility = View.VISIBLE
        btnPhotograph.visibility = View.VISIBLE
        tvLocation.visibility = View.VISIBLE
        tvDate.visibility = View.VISIBLE
        tvSave.visibility = View.INVISIBLE
        surfaceView?.visibility = View.VISIBLE
    }

    /**
     * Names the file by hashing the cache path plus the current millis with a jpg ending, writes
     * photoBitmap at quality 100, then hands the path to ImageCompressor.
     */
    private fun saveImage() {
        isSaving = true
        try {
            showProgressDialog()
            val cacheFolder = StorageUtils.getCacheFolder(this)
            val fileName =
                UrlFileNamer().hashUrlWithEnding(
                    cacheFolder + File.separator + System.currentTimeMillis().toString(),
                    "jpg"
                )
            val fos = FileOutputStream("$cacheFolder/$fileName")
            photoBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            // On failure the message is shown and the screen stays open. On success the in-memory
            // bitmap is inserted into MediaStore with an empty title and description, a scan is
            // broadcast for imgPath, and imgPath is returned as the activity result.
            ImageCompressor.compress(this, "$cacheFolder/$fileName").observe(this, Observer {
                hideProgressDialog()
                if (!it.isSuccess) {
                    showToast(it.msg)
                    return@Observer
                }
                MediaStore.Images.Media.insertImage(
                    contentResolver,
                    photoBitmap,
                    "",
                    ""
                )
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse(it.imgPath)
                    )
                )
                val finalIntent = Intent()
                finalIntent.putExtra(
                    "KeyIntentForData", it.imgPath
                )
                setResult(
                    Activity.RESULT_OK,
                    finalIntent
                )
                finish()
            })
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(e.message)
        }
        isSaving = false
    }

    /**
     * The view is inserted at index 0 of contents so the overlay views stay on top. Registering
     * this activity as the callback ties camera open and release to the surface lifecycle.
     */
    private fun setupSurfaceView() {
        surfaceView = SurfaceView(this)
        surfaceView?.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        contents.addView(surfaceView, 0)
        surfaceView?.isFocusable = true

        surfaceHolder = surfaceView?.holder

        surfaceHolder?.setKeepScreenOn(true)
        surfaceHolder?.setFormat(PixelFormat.TRANSPARENT)
        surfaceHolder?.addCallback(this)
    }

    @SuppressLint("SimpleDateFormat")
    private fun updateDateText() {
        // Runs once, after camera permission, so the watermark shows the time the screen was set
        // up, not the time of capture.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        tvDate.text = sdf.format(Date().time)
    }


    /**
     * Clearing the field makes later calls do nothing, so surfaceDestroyed followed by onDestroy
     * releases the camera only once.
     */
    private fun releaseCamera() {
        camera?.setPreviewCallback(null)
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /**
     * Asked only after camera permission is granted. Only successful responses update tvLocation,
     * and a null address clears it, which keeps the shutter blocked.
     */
    private fun startLocationUpdates() {
        PermissionHelper.requestPermissions(
            this,
            AddressRepository.locationPermissions(),
            listener = object : PermissionListenerAdapter() {
                override fun onGranted() {
                    LocationLiveData(true).run {
                        requestLocation()
                        observe(
                            this@WaterCameraActivity,
                            Observer<ApiResponse<AMapLocation>> {
                                if (!it.isSuccessful) {
                                    showToast(it.msg)
                                    return@Observer
                                }
                                tvLocation.text = it.data?.address
                            })
                    }
                }
            })
    }

    /**
     * Opens camera id 0, then sets JPEG output at quality 100, EFFECT_NONE, autofocus and auto
     * flash where supported. All parameters are applied in one set before the preview starts.
     */
    @Suppress("DEPRECATION")
    fun startCamera() {
        camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)

        Camera.getCameraInfo(0, Camera.CameraInfo())

        val parameters: Camera.Parameters = camera?.parameters!!
        parameters.pictureFormat = ImageFormat.JPEG
        parameters.jpegQuality = 100

        val colorEffects = parameters.supportedColorEffects.orEmpty()
        for (colorEffect in colorEffects) {
            if (colorEffect == Camera.Parameters.EFFECT_NONE) {
                parameters.colorEffect = Camera.Parameters.EFFECT_NONE
                break
            }
        }

        if (parameters.supportedFocusModes
                .contains(Camera.Parameters.FOCUS_MODE_AUTO)
        ) {
            parameters
                .focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }

        // supportedFlashModes is null on devices without flash, hence the null-safe check.
        if (parameters.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_AUTO) == true) {
            parameters.flashMode = Camera.Parameters.FLASH_MODE_AUTO
        }
        camera?.setDisplayOrientation(getCameraDisplayOrientation())
        camera?.setPreviewDisplay(surfaceHolder)
        val supportedPictureSizes = parameters.supportedPictureSizes
        var maxWidth = 0
        var maxHeight = 0
        // Keeps the size with the largest area; ties keep the first listed. Example: 4000x3000
        // (12.0M) beats 4608x2592 (11.9M). An empty list leaves 0x0.
        for (psize in supportedPictureSizes) {
            if (psize.width * psize.height > maxWidth * maxHeight) {
                maxWidth = psize.width
                maxHeight = psize.height
            }
        }
        parameters.setPictureSize(maxWidth, maxHeight)
        camera?.parameters = parameters
        camera?.startPreview()
    }

    /**
     * The shutter is ignored during a capture and until an address has arrived. Save asks for
     * storage permission each time before calling saveImage.
     */
    fun initView() {
        tvDate.setPadding(0, statusBarHeight, 0, 0)
        btnPhotograph.clickWithTrigger {
            if (takingPicture) return@clickWithTrigger
            if (TextUtils.isEmpty(tvLocation.text.toString())) {
                showToast("获取定位中,请稍后")
                return@clickWithTrigger
            }
            takePicture()
        }

        tvCancel.setOnClickListener {
            if (photoTaken) {
                showPreviewState()
            } else {
                finish()
            }
        }

        tvSave.setOnClickListener {
            if (isSaving) {
                return@setOnClickListener
            }
            PermissionHelper.requestPermissions(this,
                AddressRepository.storagePermissions(),
                listener = object : PermissionListenerAdapter() {
                    override fun onGranted() {
                        saveImage()
                    }
                })
        }
    }

    /**
     * Releases the camera in case the surface was not destroyed first.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }

}
