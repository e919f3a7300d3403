// Stand-in for Google Mobile Ads' AdRequest, made from its builder (S2.j_2).
package b2;

public final class f {
    public final S2.j_2 builder;

    public f(S2.j_2 builder) {
        this.builder = builder;
    }
}
