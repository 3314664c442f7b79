/*
 * Shows an image from a source URI for cropping, writes the result to a destination URI and passes
 * a CropResult to a callback before leaving the screen. onViewCreated reads the arguments, loads
 * the image into the uCrop view (asking for read permission if loading throws SecurityException),
 * and startInit then sets up the overlay and detects the image type in a coroutine. A GIF or
 * animated WebP switches the screen to a Glide preview, and that file is copied unchanged rather
 * than cropped. Confirm leads either to cropAndSaveImage or to uploadAnimationImg, and both finish
 * in deliverResult. The callback is kept only in a field, not in the arguments Bundle.
 */
package pdb.app.fundation

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.yalantis.ucrop.callback.BitmapCropCallback
import com.yalantis.ucrop.view.TransformImageView
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.R as BaseR
import pdb.app.base.common.Cache
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showErrorToast
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseFragment
import pdb.app.base.wigets.StateLayout
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.GIFWing
import pdb.app.common.R
import pdb.app.common.UserContext
import pdb.app.common.databinding.ActivityImageCropBinding
import pdb.app.common.track.Track
import pdb.app.wording.R as WR
import unnamed.FileUtils
import com.bumptech.glide.Glide
import unnamed.Logger
import com.bumptech.glide.Priority
import unnamed.SubscriptionManager
import unnamed.ViewBindingDelegate
import unnamed.detectImageType
import unnamed.dip
import unnamed.expandTouchArea
import unnamed.FragmentLauncher
import unnamed.getColor
import unnamed.setEnabledState
import unnamed.withArgs

class CropImageFragment : BaseFragment<CropImageViewModel>(R.layout.activity_image_crop, CropImageViewModel::class.java, true), View.OnClickListener {

    /**
     * Binds to the StateLayout's content view when the root is a StateLayout, and falls back to
     * the root itself when getContentView returns null.
     */
    private val binding by ViewBindingDelegate {
        if (it.requireView() is StateLayout) {
            ActivityImageCropBinding.bind((it.requireView() as StateLayout).getContentView() ?: it.requireView())
        } else ActivityImageCropBinding.bind(it.requireView())
    }

    /**
     * Kept so onDestroyView can detach the transform listener. It is set only after the arguments
     * are read, so it stays null when the fragment pops early.
     */
    private var attachedBinding: ActivityImageCropBinding? = null
    /**
     * A value of 1 selects a circular dimmed layer and any other value a rectangular one; the
     * argument defaults to 2.
     */
    private var cropType: Int = 2
    /**
     * When true, the root gets bottom padding equal to the navigation bar height, both at view
     * creation and on later changes.
     */
    private var immersiveMode: Boolean = false

    override fun onNavBarChanged(navBarHeight: Int) {
        super.onNavBarChanged(navBarHeight)
        if (immersiveMode) {
            // binding needs a live view, so changes that arrive before or after the view exists
            // are ignored.
            if (view != null) {
                binding.root.setPadding(
                    binding.root.paddingLeft,
                    binding.root.paddingTop,
                    binding.root.paddingRight,
                    navBarHeight)
            }
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment starts. On grant it retries the load and runs startInit with the values
     * onViewCreated stored in fields; a denial does nothing.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            val sourceUri = sourceUri ?: return@registerForActivityResult
            binding.cropView.cropImageView.setImageUri(sourceUri, savedUri)
            startInit(cropType == 1, sourceUri, savedUri ?: return@registerForActivityResult, aspectRatio)
        }
    }
    private var sourceUri: Uri? = null
    private var savedUri: Uri? = null
    private var aspectRatio: Float = 1F
    /**
     * Cleared in onDestroy.
     */
    private var callbackFun: ((CropResult) -> Unit)? = null
    /**
     * Set by startInit's detection and read by deliverResult to tell GIF from WebP.
     */
    private var imageType: ImageType = ImageType.UNKNOWN

    fun setResultCallback(callback: ((CropResult) -> Unit)?) {
        callbackFun = callback
    }

    /**
     * Shared handler for both buttons, registered in startInit.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                parentFragmentManager.popBackStack()
            }
            R.id.tvConfirm -> {
                // Animated images are only available to subscribers
                if (binding.gifView.isVisible && !SubscriptionManager.isSubscribed()) {
                    BillingSubscriberFragment.show(parentFragmentManager, GIFWing())
                    Track.logWingsShowFromGif()
                    return
                }
                // The visibility of gifView is the mode flag that applyAnimatedImageMode sets.
                if (binding.gifView.isVisible) uploadAnimationImg(sourceUri ?: return, savedUri ?: return)
                else cropAndSaveImage()
            }
        }
    }

    /**
     * uCrop crops to JPEG at quality 80 into the destination URI given in setImageUri, capped at
     * 1080 px per side. The button shows loading until the result is delivered or an error resets
     * it.
     */
    private fun cropAndSaveImage() {
        binding.tvConfirm.setLoading(true)
        val cropView = binding.cropView
        cropView.cropImageView.cropAndSaveImage(
            Bitmap.CompressFormat.JPEG, 80,
            object : BitmapCropCallback {
                override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int) {
                    deliverResult(resultUri)
                }

                override fun onCropFailure(t: Throwable) {
                    // With the view gone there is nothing to snapshot, so the failure is only
                    // reported.
                    if (view == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        showError(t)
                        return
                    }
                    // Fall back to cropping a snapshot of the crop view
                    launchInLifecycle {
                        try {
                            val croppedBitmap = cropView.cropImageView.drawToBitmap()
                            val cropRect = cropView.overlayView.cropViewRect
                            // Calibrate to the original bitmap size
                            val scale = croppedBitmap.width / cropView.cropImageView.measuredWidth.toFloat()

                            // createBitmap throws IllegalArgumentException if the scaled rect
                            // reaches past the snapshot; the catch below handles that.
                            val cropBitmap = Bitmap.createBitmap(
                                croppedBitmap,
                                (cropRect.left * scale).toInt(),
                                (cropRect.top * scale).toInt(),
                                (cropRect.width() * scale).toInt(),
                                (cropRect.height() * scale).toInt()
                            )
                            croppedBitmap.recycle()
                            // Compares the frame width in view coordinates, before scaling: a
                            // 300-wide frame is saved at 100 and a 500-wide frame at 80.
                            val quality = if (cropRect.width() > 400) {
                                80
                            } else {
                                100
                            }
                            withContext(Dispatchers.IO) { // Save bitmap off the main thread
                                FileOutputStream(savedUri!!.toFile()).use { fileStream ->
                                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileStream)
                                }
                            }
                            // The cropped bitmap is no longer needed once it is saved
                            cropBitmap.recycle()
                            // Delivers the same destination URI that uCrop's own path would have
                            // written.
                            deliverResult(savedUri!!)
                        } catch (e: Throwable) {
                            Logger.error("Base", e)
                            binding.tvConfirm.setLoading(false)
                            showError(e)
                        }
                    }
                }
            })
    }

    /**
     * Logs under the Crop tag and shows the generic error toast.
     */
    private fun showError(it: Throwable) {
        Logger.error("Crop", it)
        AppToast.showErrorToast()
    }

    /**
     * Ignored once the view is gone, since binding needs it. In animated mode the type is GIF only
     * when detection said GIF; ANIMATED_WEBP and WebP found animated by decoding both report WEBP.
     * Normal mode reports JPEG, matching the format of both crop paths.
     */
    private fun deliverResult(uri: Uri) {
        if (view == null) return
        val imageType = if (binding.gifView.isVisible) {
            if (this.imageType == ImageType.GIF) {
                ImageType.GIF
            } else ImageType.WEBP
        } else ImageType.JPEG
        callbackFun?.invoke(CropResult(uri, imageType))
        // Pops only after the callback has run.
        FragmentLauncher.popBack(this)
    }

    /**
     * Drops the caller's lambda so it is not held past the fragment's life.
     */
    override fun onDestroy() {
        super.onDestroy()
        callbackFun = null
    }

    override fun onDestroyView() {
        // The listener's methods touch binding, so it must be detached before the view goes away.
        attachedBinding?.cropView?.cropImageView?.setTransformImageListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setBackgroundColor(getColor(this, BaseR.color.solid_white_00))
        binding.tvConfirm.setText(getString(WR.string.common_confirm))
        // Without a source there is nothing to show, so the fragment pops itself.
        val sourceUri = requireArguments().getParcelable<Uri>("sourceUri")

        if (sourceUri == null) {
            Logger.warn("Crop", "unable to crop a empty content")
            parentFragmentManager.popBackStack()
            return
        }

        immersiveMode = requireArguments().getBoolean("immersiveMode")

        cropType = requireArguments().getInt("type", 2)
        val savedUri = requireArguments().getParcelable<Uri>("savedUri")
        savedUri ?: return
        val aspectRatio = requireArguments().getFloat("aspectRatio", 1f)

        // The first padding comes from the activity's current nav bar height; onNavBarChanged
        // applies later values.
        if (immersiveMode) {
            val baseActivity = activity as? BaseActivity
            val navBarHeightData = baseActivity?.navBarHeight?.value
            if (navBarHeightData != null) {
                binding.root.setPadding(
                    binding.root.paddingLeft,
                    binding.root.paddingTop,
                    binding.root.paddingRight,
                    navBarHeightData)
            }
        }

        // Stored for the permission callback and the confirm handler, which run after this method
        // returns.
        this.sourceUri = sourceUri
        this.savedUri = savedUri
        this.aspectRatio = aspectRatio
        attachedBinding = binding

        // Caps uCrop's output at 1080 px in each dimension.
        binding.cropView.cropImageView.setMaxResultImageSizeX(1080)
        binding.cropView.cropImageView.setMaxResultImageSizeY(1080)
        binding.cropView.cropImageView.setTransformImageListener(transformListener)
        // setImageUri can throw SecurityException when the URI cannot be read without storage
        // access.
        try {
            binding.cropView.cropImageView.setImageUri(sourceUri, savedUri)
            binding.tvConfirm.setEnabledState(true)
        } catch (e: SecurityException) {
            // From Android 13 image reads need READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else Manifest.permission.READ_EXTERNAL_STORAGE
            // If access is already granted, the exception has another cause, so confirm is
            // disabled and setup stops.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                binding.tvConfirm.setEnabledState(false)
                AppToast.showErrorToast()
                return
            }
            // Execution goes on to startInit while the request is pending.
            permissionLauncher.launch(permission)
        }
        startInit(cropType == 1, sourceUri, savedUri, aspectRatio)
    }

    /**
     * circle comes from cropType == 1. Type detection runs in a coroutine; an unknown type shows a
     * toast and leaves the normal crop view, and other errors are only logged.
     */
    fun startInit(circle: Boolean, uri: Uri, destinationUri: Uri, aspectRatio: Float) {
        binding.cropView.overlayView.apply {
            setShowCropFrame(false)
            setCircleDimmedLayer(circle)
            setTargetAspectRatio(aspectRatio)
            setCropFrameColor(getColor(this@CropImageFragment, BaseR.color.solid_white_85))
            setShowCropGrid(false)
            setCropFrameStrokeWidth(dip(1, requireContext()))
        }
        binding.cropView.cropImageView.setTargetAspectRatio(aspectRatio)
        binding.tvConfirm.expandTouchArea(4)
        binding.tvConfirm.setOnClickListener(this)
        binding.tvCancel.setOnClickListener(this)
        binding.tvConfirm.setEnabledState(true)
        launchInLifecycle {
            try {
                imageType = detectImageType(uri, requireContext(), uri) ?: run {
                    AppToast.showErrorTextToast(getString(WR.string.image_unknown_type))
                    return@launchInLifecycle
                }
                // Known animated types switch mode at once, with no decoding needed.
                if (imageType == ImageType.GIF || imageType == ImageType.ANIMATED_WEBP) {
                    applyAnimatedImageMode(uri)
                    return@launchInLifecycle
                }
                if (imageType == ImageType.WEBP) {
                    // A WebP file may still be animated; decode it to find out
                    val isAnimationIma = withContext(Dispatchers.IO) {
                        // Glide decodes to a 1x1 target only to inspect the resulting drawable;
                        // get() blocks, which is why this runs on the IO dispatcher.
                        val resource = Glide.with(this@CropImageFragment).load(uri).priority(Priority.LOW).submit(1, 1).get() as Drawable
                        // Counts as animated when Glide returns a GifDrawable, or a WebpDrawable
                        // with more than one frame.
                        resource is GifDrawable || (resource is WebpDrawable && resource.frameCount > 1)
                    }
                    if (isAnimationIma) {
                        applyAnimatedImageMode(uri)
                    }
                }
            } catch (e: Throwable) {
                Logger.error("Base", e)
            }
        }
    }


    /**
     * Copies the file byte for byte, with no crop. invokeOnCompletion resets loading when the
     * coroutine ends with an exception or cancellation, which happens when its non-null cause is
     * passed.
     */
    fun uploadAnimationImg(uri: Uri, saveToUri: Uri) {
        launchInLifecycle {
            binding.tvConfirm.setLoading(true)
            if (FileUtils.copy(requireContext(), uri, saveToUri)) {
                deliverResult(saveToUri)
            } else {
                binding.tvConfirm.setLoading(false)
                AppToast.showErrorToast()
            }
        }.invokeOnCompletion {
            if (it != null) {
                binding.tvConfirm.setLoading(false)
            }
        }
    }

    /**
     * Turns off uCrop gestures, hides the crop view and shows gifView as a centred square the
     * width of the screen. fitCenter keeps the whole frame visible.
     */
    private fun applyAnimatedImageMode(uri: Uri) {
        binding.cropView.cropImageView.setRotateEnabled(false)
        binding.cropView.cropImageView.setScaleEnabled(false)
        binding.cropView.cropImageView.isVisible = false
        binding.gifView.isVisible = true
        binding.gifView.layoutParams = (binding.gifView.layoutParams as FrameLayout.LayoutParams).apply {
            width = resources.displayMetrics.widthPixels
            height = width
            gravity = Gravity.CENTER
        }
        Glide.with(this)
            .asDrawable()
            .load(uri)
            .priority(Priority.LOW)
            .fitCenter()
            .into(binding.gifView)
    }

    /**
     * Only load completion and failure act; rotate and scale events are ignored.
     */
    private val transformListener = object : TransformImageView.TransformImageListener {

        override fun onRotate(rotateAngle: Float) {
        }

        override fun onScale(scale: Float) {
        }

        override fun onLoadComplete() {
            binding.loadingView.isVisible = false
        }

        override fun onLoadFailure(e: Exception) {
            AppToast.showErrorToast()
            Logger.error("Crop", e)
        }
    }

    /**
     * Fields are parcelled in the order uri, type name, metadata, and CREATOR must read them back
     * in that same order. The type travels as its enum name and is restored with valueOf. Nothing
     * in this fragment sets metadata, so it stays null.
     */
    data class CropResult(
        val uri: Uri,
        val imageType: ImageType,
        val metadata: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(uri, flags)
            out.writeString(imageType.name)
            out.writeString(metadata)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CropResult> = object : Parcelable.Creator<CropResult> {
                override fun createFromParcel(source: Parcel) = CropResult(
                    source.readParcelable(CropResult::class.java.classLoader)!!,
                    ImageType.valueOf(source.readString()!!),
                    source.readString())

                override fun newArray(size: Int): Array<CropResult?> = arrayOfNulls(size)
            }
        }
    }

    companion object {

        /**
         * The URIs, ratio, type and immersive flag go into the arguments; the callback is set only
         * on this instance. Pass cropType 1 for a circular crop.
         */
        fun newInstance(
            sourceUri: Uri,
            savedUri: Uri,
            aspectRatio: Float = 1f,
            cropType: Int,
            callbackFun: ((CropResult) -> Unit)? = null,
            immersiveMode: Boolean = false,
        ): Fragment {
            val cropFragment = CropImageFragment().apply {
                setResultCallback(callbackFun)
            }
            return cropFragment.withArgs {
                putParcelable("sourceUri", sourceUri)
                putParcelable("savedUri", savedUri)
                putFloat("aspectRatio", aspectRatio)
                putBoolean("immersiveMode", immersiveMode)
                putInt("type", cropType)
            }
        }
    }
}
