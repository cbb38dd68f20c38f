package rwd.rules.heuristics;

import rwd.rules.Proof;

/**
 * A package-level support class to bundle a proof with its cost and heuristic
 * values.
 */
class ProofWithScore {
    /**
     * Search costs and heuristic estimates are kept together with the proof they score.
     */
    Proof proof;
    double cost;
    double heuristic;
    ProofWithScore(Proof p, double c, double h) {
        proof = p;
        cost = c;
        heuristic = h;
    }
}
