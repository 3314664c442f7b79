package pdb.app.common

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import pdb.app.base.ui.BaseActivity
import pdb.app.common.databinding.ActivityImageCropBinding
import com.yalantis.ucrop.callback.BitmapCropCallback
import unnamed.ColorUtils
import unnamed.LogTag
import unnamed.color
import unnamed.dp
import unnamed.handleError
import unnamed.roundCorners

open class ImageCropActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityImageCropBinding

    companion object {
        /**
         * Opens the crop screen for [sourceUri]; the crop is written to [savedUri] and comes back
         * through [resultUri].
         */
        fun intent(
            context: Context,
            sourceUri: Uri,
            savedUri: Uri,
            isCircle: Boolean = false,
            aspectRatio: Float = 1f,
        ): Intent = Intent(context, ImageCropActivity::class.java)
            .putExtra("sourceUri", sourceUri)
            .putExtra("savedUri", savedUri)
            .putExtra("isCircle", isCircle)
            .putExtra("aspectRatio", aspectRatio)

        /** The cropped image of a finished crop screen; null when it was cancelled or failed. */
        fun resultUri(resultCode: Int, data: Intent?): Uri? =
            if (resultCode == 1010) data?.getParcelableExtra("result_uri") else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageCropBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvConfirm.textView.text = getString(pdb.app.wording.R.string.common_confirm)
        // Extras: "isCircle" defaults to false, "sourceUri" is required, "savedUri" may be null,
        // "aspectRatio" defaults to 1.
        val isCircle = intent.getBooleanExtra("isCircle", false)
        val sourceUri = intent.getParcelableExtra<Uri>("sourceUri")
        // Without a source the activity finishes with no result set, so the caller sees
        // RESULT_CANCELED.
        if (sourceUri == null) {
            LogTag.error("Crop", "unable to crop a empty content")
            finish()
            return
        }
        val savedUri = intent.getParcelableExtra<Uri>("savedUri")
        val aspectRatio = intent.getFloatExtra("aspectRatio", 1f)
        binding.cropView.cropImageView.setImageURI(sourceUri)
        val overlayView = binding.cropView.overlayView
        overlayView.setShowCropFrame(false)
        overlayView.setCircleDimmedLayer(isCircle)
        overlayView.setTargetAspectRatio(aspectRatio)
        overlayView.setCropFrameColor(color(pdb.app.base.R.color.solid_white_85))
        overlayView.setShowCropGrid(false)
        overlayView.setCropFrameStrokeWidth(dp(1, this))
        binding.cropView.cropImageView.targetAspectRatio = aspectRatio
        binding.cropView.cropImageView.setImageUri(sourceUri, savedUri)
        binding.tvConfirm.roundCorners(4)
        binding.tvConfirm.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        ColorUtils.applyPressEffect(binding.tvConfirm)
    }

    /*================Actions============*/

    fun cropImage() {
        binding.tvConfirm.setLoading(true)
        // Output is always JPEG at quality 85.
        binding.cropView.cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 85,
            object: BitmapCropCallback {
            override fun onBitmapCropped(
                resultUri: Uri,
                outputWidth: Int,
                outputHeight: Int
            ) { onCropSuccess(resultUri) }

            override fun onCropFailure(t: Throwable) {
                // Loading is cleared only on failure, because success finishes the activity.
                binding.tvConfirm.setLoading(false)
                onCropError(t)
            }
        })
    }

    /*===============Callbacks============*/

    open fun onCropSuccess(uri: Uri) {
        setResultUri(uri)
        finish()
    }

    /**
     * Subclasses that override this replace the error report, the result and the finish call.
     */
    open fun onCropError(t: Throwable) {
        handleError(t)
        setResultError(t)
        finish()
    }

    /*===============Helpers============*/

    fun setResultUri(uri: Uri) {
        // Callers tell outcomes apart by code: 1010 carries "result_uri", 1011 carries
        // "result_error".
        setResult(1010, Intent().putExtra("result_uri", uri))
    }

    fun setResultError(err: Throwable) {
        setResult(1011, Intent().putExtra("result_error", err))
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvConfirm -> {
                cropImage()
            }
            R.id.tvCancel -> {
                // Finishes without setResult, so the caller gets RESULT_CANCELED.
                finish()
            }
        }
    }

}
