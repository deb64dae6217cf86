/*
 * Callbacks around a share: onBefore may supply replacement content, and the others report each
 * channel's outcome.
 */
package com.jallatro.base.view.popup.share;

public interface ShareListener {
    ShareContentInfo onBefore(ShareChanel shareChanel);
    void onComplete(ShareChanel shareChanel);
    void onCancel(ShareChanel shareChanel);
    void onError(ShareChanel shareChanel);
}
