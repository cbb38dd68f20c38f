/*
 * Contract for sources of proofs built to a requested number of steps.
 */
package rwd.rules;

public interface UnitaryProofGetter {
	public Proof getProof(int depth);
}
