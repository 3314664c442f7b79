/*
 * Rebuilds a PublicKeyCredentialCreationOptions from a Parcel by reading numbered fields one at a
 * time. Each field is stored in a local by its number, and the object is built once the read
 * position reaches the end. Fields that never appear stay null in the result.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.TokenBinding;

import java.util.ArrayList;

public final class PublicKeyCredentialCreationOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop below; reading stops as soon as dataPosition
        // reaches it.
        int end = o54.M(parcel);
        PublicKeyCredentialRpEntity rpEntity = null;
        PublicKeyCredentialUserEntity userEntity = null;
        byte[] challenge = null;
        ArrayList parameters = null;
        Double requestTimeSeconds = null;
        ArrayList excludeList = null;
        AuthenticatorSelectionCriteria authenticatorSelection = null;
        Integer requestId = null;
        TokenBinding tokenBinding = null;
        String attestationConveyancePreference = null;
        AuthenticationExtensions extensions = null;
        // Fields can come in any order and each one sets only its own local, so a field that
        // appears twice keeps the last value read.
        while (parcel.dataPosition() < end) {
            int header = o54.D(parcel);
            // The field number taken from the header picks the slot: 2 and 3 are the two entities,
            // 4 the challenge bytes, 5 and 7 typed lists, 6 a Double timeout, 9 an Integer id, 11
            // a String.
            switch (o54.w(header)) {
                case 2:
                    rpEntity = o54.p(parcel, header, PublicKeyCredentialRpEntity.CREATOR);
                    continue;
                case 3:
                    userEntity = o54.p(parcel, header, PublicKeyCredentialUserEntity.CREATOR);
                    continue;
                case 4:
                    challenge = o54.g(parcel, header);
                    continue;
                case 5:
                    parameters = o54.u(parcel, header, PublicKeyCredentialParameters.CREATOR);
                    continue;
                case 6:
                    requestTimeSeconds = o54.A(parcel, header);
                    continue;
                case 7:
                    excludeList = o54.u(parcel, header, PublicKeyCredentialDescriptor.CREATOR);
                    continue;
                case 8:
                    authenticatorSelection = o54.p(parcel, header, AuthenticatorSelectionCriteria.CREATOR);
                    continue;
                case 9:
                    requestId = o54.G(parcel, header);
                    continue;
                case 10:
                    tokenBinding = o54.p(parcel, header, TokenBinding.CREATOR);
                    continue;
                case 11:
                    attestationConveyancePreference = o54.q(parcel, header);
                    continue;
                case 12:
                    extensions = o54.p(parcel, header, AuthenticationExtensions.CREATOR);
                    continue;
                default:
                    // Numbers with no case here go to o54.L with their header, and the loop keeps
                    // going rather than failing.
                    o54.L(parcel, header);
                    continue;
            }
        }
        // Runs after the loop, checking the read position against end before the options object is
        // built.
        o54.v(parcel, end);
        return new PublicKeyCredentialCreationOptions(rpEntity, userEntity, challenge, parameters,
                requestTimeSeconds, excludeList, authenticatorSelection, requestId, tokenBinding,
                attestationConveyancePreference, extensions);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives a typed array of the requested size with every slot null.
        return new PublicKeyCredentialCreationOptions[size];
    }
}
