// Stand-in for Google Mobile Ads' FullScreenContentCallback: the stand-in full-screen ads close as
// soon as they are shown, so there is nothing to report to it.
package b2;

public class t_2 {
}
