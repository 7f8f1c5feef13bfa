// Stand-in for the keyframe animation class of a Lottie fork (not served; the name is the fork's):
// only used as the type of a value animation's listener.
package q0;

public class a_2 {
}
