package tb;

/**
 * The program that erases a view's corners through a fillet mask.
 */
public class CornerEffectProgram extends GLProgramDescriptor {
}
