package com.soltarex.android.VP.VPIEMSchoolApp;

import androidx.core.content.FileProvider;

/**
 * The FileProvider behind the authority "cisk.provider" that SendVideo_eZcomLive and
 * SendVideo_eZcomLivenew hand the camera. Android keeps one provider entry per class, so this second
 * authority needs a class of its own beside the one ApplyForLeave and SendDigital_diary use.
 */
public class CiskFileProvider extends FileProvider {
}
