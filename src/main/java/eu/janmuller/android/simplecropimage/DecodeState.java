package eu.janmuller.android.simplecropimage;

/**
 * Whether a thread may go on decoding; DecodeCancelRegistry sets CANCEL.
 */
enum DecodeState {
    ALLOW, CANCEL
}
