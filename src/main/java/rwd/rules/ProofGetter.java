package rwd.rules;

/**
 * An Interface for polymorphic classes that can return Proofs with particular properties.
 */
public interface ProofGetter {

	/**
	 * Proofs are identified by number; the meaning of each number is left to the implementation.
	 */
	public Proof getProof(int proofNumber);
	
}
