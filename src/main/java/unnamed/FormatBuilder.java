/*
 * Mutable builder for Format values. Fields are set through chained one-letter setters that each
 * assign one field and return this, and y() then hands the builder to Format's constructor. The
 * no-argument constructor fills numeric fields with -1, Long.MAX_VALUE or 1.0f rather than Java's
 * zeros, while the Format-taking constructor copies every field of an existing Format so a variant
 * can be built by overriding a few of them. The static one-letter methods read single fields of a
 * given builder back out. Setters may be called in any order, and each one overwrites the previous
 * value.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbq;
import com.google.android.gms.internal.ads.zzx;

import java.util.List;

public final class FormatBuilder {
    /**
     * Set either directly as text by h or from an int by g; whichever runs last wins.
     */
    @Nullable
    public String id;
    @Nullable
    public String label;
    @Nullable
    public String language;
    /**
     * Starts at 0 in the no-argument constructor, unlike the -1 of width and height; stereoMode,
     * selectionFlags and roleFlags also start at 0.
     */
    public int rotation;
    public int width;
    public int height;
    @Nullable
    public String codecs;
    @Nullable
    public zzbq drmInitData;
    @Nullable
    public String sampleMimeType;
    @Nullable
    public String containerMimeType;
    public int maxInputSize;
    @Nullable
    public List initializationDataList;
    @Nullable
    public zzx metadata;
    /**
     * Starts at Long.MAX_VALUE, not -1, in the no-argument constructor; w replaces it.
     */
    public long subsampleOffsetUs;
    public int sampleRate;
    public int channelCount;
    /**
     * The float fields start at -1.0f for frameRate and 1.0f for pixelAspectRatio in the
     * no-argument constructor.
     */
    public float frameRate;
    public int roleFlags;
    public float pixelAspectRatio;
    @Nullable
    public byte[] initializationDataBytes;
    public int bitrate;
    @Nullable
    public ColorInfo colorInfo;
    public int encoderDelay;
    public int encoderPadding;
    public int stereoMode;
    public int colorTransfer;
    public int selectionFlags;
    public int cryptoType;
    /**
     * The no-argument constructor sets this to 0, the same value Java would give; the copy
     * constructor takes it from the Format.
     */
    public int accessibility;

    /**
     * Width, height, maxInputSize, sampleRate, channelCount, bitrate, encoderDelay,
     * encoderPadding, colorTransfer and cryptoType start at -1, so an unset one reads as -1 rather
     * than 0. All reference fields, including the strings, list, byte array, DRM data, metadata
     * and color info, stay null until set.
     */
    public FormatBuilder() {
        this.width = -1;
        this.height = -1;
        this.maxInputSize = -1;
        this.subsampleOffsetUs = Long.MAX_VALUE;
        this.sampleRate = -1;
        this.channelCount = -1;
        this.frameRate = -1.0f;
        this.pixelAspectRatio = 1.0f;
        this.bitrate = -1;
        this.encoderDelay = -1;
        this.encoderPadding = -1;
        this.colorTransfer = -1;
        this.cryptoType = -1;
        this.accessibility = 0;
    }

    /**
     * Copies each Format field one to one. The list, byte array, DRM data, metadata and color info
     * are shared by reference with format, not duplicated.
     */
    public FormatBuilder(Format format, FormatConfig config) {
        this.id = format.id;
        this.label = format.label;
        this.language = format.language;
        this.rotation = format.rotation;
        this.width = format.width;
        this.height = format.height;
        this.codecs = format.codecs;
        this.drmInitData = format.drmInitData;
        this.sampleMimeType = format.sampleMimeType;
        this.containerMimeType = format.containerMimeType;
        this.maxInputSize = format.maxInputSize;
        this.initializationDataList = format.initializationDataList;
        this.metadata = format.metadata;
        this.subsampleOffsetUs = format.subsampleOffsetUs;
        this.sampleRate = format.sampleRate;
        this.channelCount = format.channelCount;
        this.frameRate = format.frameRate;
        this.roleFlags = format.roleFlags;
        this.pixelAspectRatio = format.pixelAspectRatio;
        this.initializationDataBytes = format.initializationDataBytes;
        this.bitrate = format.bitrate;
        this.colorInfo = format.colorInfo;
        this.encoderDelay = format.encoderDelay;
        this.encoderPadding = format.encoderPadding;
        this.colorTransfer = format.colorTransfer;
        this.stereoMode = format.stereoMode;
        this.selectionFlags = format.selectionFlags;
        this.cryptoType = format.cryptoType;
        this.accessibility = format.accessibility;
    }

    /**
     * These static accessors, A through b0 plus z, each return one field of the passed builder
     * unchanged, so code holding a builder can read width via L, for example. A null builder
     * throws NullPointerException.
     */
    public static float A(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.frameRate;
    }

    public static String B(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.codecs;
    }

    public static String C(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.sampleMimeType;
    }

    public static String D(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.id;
    }

    public static String E(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.label;
    }

    public static String F(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.language;
    }

    public static String G(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.containerMimeType;
    }

    public static List H(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.initializationDataList;
    }

    public static byte[] I(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.initializationDataBytes;
    }

    public static float J(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.pixelAspectRatio;
    }

    public static int K(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.cryptoType;
    }

    public static int L(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.width;
    }

    public static int M(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.encoderDelay;
    }

    public static int N(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.accessibility;
    }

    public static int O(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.stereoMode;
    }

    public static int P(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.selectionFlags;
    }

    public static int Q(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.channelCount;
    }

    public static int R(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.maxInputSize;
    }

    public static int S(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.colorTransfer;
    }

    public static int T(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.height;
    }

    public static int U(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.roleFlags;
    }

    public static int V(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.encoderPadding;
    }

    public static int W(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.rotation;
    }

    public static int X(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.bitrate;
    }

    public static int Y(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.sampleRate;
    }

    public static long Z(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.subsampleOffsetUs;
    }

    public static ColorInfo a0(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.colorInfo;
    }

    public static zzx b0(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.metadata;
    }

    public static zzbq z(FormatBuilder formatBuilderVar) {
        return formatBuilderVar.drmInitData;
    }

    /**
     * Every setter from here through x assigns its argument with no range or null check and
     * returns this, so calls chain as in new FormatBuilder().d0(1920).o(1080).y(). A negative
     * width given to d0 is stored as is.
     */
    public final FormatBuilder a(int i2) {
        this.accessibility = i2;
        return this;
    }

    public final FormatBuilder b(@Nullable zzx zzxVar) {
        this.metadata = zzxVar;
        return this;
    }

    public final FormatBuilder c(int i2) {
        this.stereoMode = i2;
        return this;
    }

    public final FormatBuilder c0(int i2) {
        this.cryptoType = i2;
        return this;
    }

    public final FormatBuilder d(int i2) {
        this.selectionFlags = i2;
        return this;
    }

    public final FormatBuilder d0(int i2) {
        this.width = i2;
        return this;
    }

    public final FormatBuilder e(float f2) {
        this.frameRate = f2;
        return this;
    }

    public final FormatBuilder e0(int i2) {
        this.encoderDelay = i2;
        return this;
    }

    public final FormatBuilder f(int i2) {
        this.channelCount = i2;
        return this;
    }

    public final FormatBuilder f0(@Nullable String str) {
        this.codecs = str;
        return this;
    }

    /**
     * Converts the int to decimal text, so g(7) sets id to "7" and g(-1) sets it to "-1". A call
     * to h replaces that value, and a later g replaces h's.
     */
    public final FormatBuilder g(int i2) {
        this.id = Integer.toString(i2);
        return this;
    }

    public final FormatBuilder g0(@Nullable ColorInfo colorInfo) {
        this.colorInfo = colorInfo;
        return this;
    }

    public final FormatBuilder h(@Nullable String str) {
        this.id = str;
        return this;
    }

    public final FormatBuilder h0(@Nullable String str) {
        this.sampleMimeType = str;
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes to that list remain visible through this
     * builder.
     */
    public final FormatBuilder i(@Nullable List list) {
        this.initializationDataList = list;
        return this;
    }

    public final FormatBuilder j(@Nullable String str) {
        this.label = str;
        return this;
    }

    public final FormatBuilder k(@Nullable String str) {
        this.language = str;
        return this;
    }

    public final FormatBuilder l(int i2) {
        this.maxInputSize = i2;
        return this;
    }

    public final FormatBuilder m(@Nullable zzbq zzbqVar) {
        this.drmInitData = zzbqVar;
        return this;
    }

    public final FormatBuilder n(int i2) {
        this.colorTransfer = i2;
        return this;
    }

    public final FormatBuilder o(int i2) {
        this.height = i2;
        return this;
    }

    public final FormatBuilder p(float f2) {
        this.pixelAspectRatio = f2;
        return this;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later writes to it show through this
     * builder.
     */
    public final FormatBuilder q(@Nullable byte[] bArr) {
        this.initializationDataBytes = bArr;
        return this;
    }

    public final FormatBuilder r(int i2) {
        this.roleFlags = i2;
        return this;
    }

    public final FormatBuilder s(@Nullable String str) {
        this.containerMimeType = str;
        return this;
    }

    public final FormatBuilder t(int i2) {
        this.encoderPadding = i2;
        return this;
    }

    public final FormatBuilder u(int i2) {
        this.rotation = i2;
        return this;
    }

    public final FormatBuilder v(int i2) {
        this.bitrate = i2;
        return this;
    }

    /**
     * Accepts any long, including Long.MAX_VALUE, which is the no-argument constructor's starting
     * value.
     */
    public final FormatBuilder w(long l2) {
        this.subsampleOffsetUs = l2;
        return this;
    }

    public final FormatBuilder x(int i2) {
        this.sampleRate = i2;
        return this;
    }

    /**
     * Passes this builder and null to Format's constructor. y changes no builder field, so further
     * setter calls and another y are possible.
     */
    public final Format y() {
        return new Format(this, null);
    }
}
