package unnamed;

/**
 * Marks a solver of the login's proof-of-work challenge (ProofOfWork).
 */
public interface ChallengeSolver {
}
