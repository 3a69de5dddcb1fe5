package kz.dalvedex.authlib.Login.model.signinqr;

/**
 * Answer of the portal sign-in by QR code; only its success is read.
 */
public class SignInQrModel {
}
