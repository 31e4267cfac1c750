/*
 * Holds static display text for the app: a privacy-policy address, an about text and a note-pad
 * description. The fields are public and not final, so any class can read or replace them at run
 * time.
 */
package loding;

public final class AppStrings {
	public static String privacyPolicyUrl = "http://publisher.example/privacypolicy.html";
	public static String appDescription = " This app is created for user to store their personal data."
			+ "You are supposed to put your confidential data in this app."
			+ "In case of phone theft or misuse of phone user cannot claim"
			+ "  developer legally for data theft. "
			+ "We only claim that your data is secure in phone and "
			+ "we did not sent any of your information through mail or on our server.";

	public static String noteDescription = " Just a click on Note Pad can resolve your problem"
			+ " of saving the texts and numbers in your phone."
			+ "you can note the texts and save it whatever and whenever "
			+ "you want and can acess it as well.............";

}
