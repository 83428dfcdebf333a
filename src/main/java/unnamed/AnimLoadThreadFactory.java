/*
 * Hands out named threads for a ThreadFactory consumer, and holds two static math helpers that use
 * no factory state. Every create method and newThread build a new, unstarted Thread with the same
 * fixed name, and newThread also rethrows runtime failures through ErrorWrapper. acquire reuses
 * Vector3 objects from the shared Vector3.pool while holding its lock. solveRoots finds real
 * polynomial roots on an interval by recursing on the derivative and refining each sign change
 * with RootFinder.findRoot.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class AnimLoadThreadFactory implements ThreadFactory {

	/**
	 * Builds the thread directly with the shared name rather than going through the factory's own
	 * create methods.
	 */
	public static Thread createThread(AnimLoadThreadFactory factory, Runnable r) {
		if (factory == null) {
			factory.createLoadThread(r);
		}
		return new Thread(r, "OSRS Maya Anim Load");
	}

	public Thread createLoadThread(Runnable r) {
		return new Thread(r, "OSRS Maya Anim Load");
	}

	public Thread createAnimThread(Runnable r) {
		return new Thread(r, "OSRS Maya Anim Load");
	}

	public Thread createWorkerThread(Runnable r) {
		return new Thread(r, "OSRS Maya Anim Load");
	}

	public Thread createTaskThread(Runnable r) {
		return new Thread(r, "OSRS Maya Anim Load");
	}

	@Override
	public Thread newThread(Runnable r) {
		// A runtime failure is rethrown through ErrorWrapper, tagged with a label that names this
		// method.
		try {
			return new Thread(r, "OSRS Maya Anim Load");
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sh.newThread(" + ')');
		}
	}

	/**
	 * Returns a Vector3 set to (x, y, z), either taken from the shared pool or newly built when
	 * the pool is empty. The lock is held across the whole check-and-pop, so two callers can't
	 * take the same slot.
	 */
	public static Vector3 acquire(float x, float y, float z, byte guard) {
		try {
			synchronized (Vector3.pool) {
				// When the pool is empty, guard 75 throws; any other guard allocates a fresh
				// vector.
				if (0 == Vector3.poolSize * 234126465) {
					if (guard == 75) {
						throw new IllegalStateException();
					} else {
						return new Vector3(x, y, z);
					}
				} else {
					// The stored count is decremented first, and then the entry at the new top is
					// reset. That entry is therefore handed out and no longer counted as free.
					Vector3.pool[(Vector3.poolSize -= 1568129921) * 234126465].set(x, y, z, (byte) -50);
					return Vector3.pool[Vector3.poolSize * 234126465];
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sh.ak(" + ')');
		}
	}

	// Collects the real roots of the polynomial between lower and upper into roots; -1 if all coefficients are negligible.
	public static int solveRoots(float[] coeffs, int degree, float lower, boolean includeLower, float upper, boolean includeUpper, float[] roots, int guard) {
		try {
			// The sum of absolute coefficients drives both the early exit and the normalisation
			// below.
			float sum = 0.0F;

			for (int k = 0; k < 1 + degree; ++k) {
				if (guard != -914467756) {
					throw new IllegalStateException();
				}

				sum += Math.abs(coeffs[k]);
			}

			// The tolerance grows with the interval's size and the degree; for lower 0, upper 2
			// and degree 3 it is 2 * 4 * EPSILON. The same value serves as the zero test for
			// polynomial values and as the distance below which two roots merge.
			float threshold = (Math.abs(lower) + Math.abs(upper)) * (1 + degree) * SensorUtil.EPSILON;
			if (sum <= threshold) {
				if (guard != -914467756) {
					throw new IllegalStateException();
				}

				return -1;
			}

			// coeffs[k] multiplies x^k, and the derivative loop relies on that order. Dividing by
			// the sum makes the absolute values add up to 1 without moving any root.
			float[] normalized = new float[degree + 1];

			for (int k = 0; k < 1 + degree; ++k) {
				if (guard != -914467756) {
					throw new IllegalStateException();
				}

				normalized[k] = coeffs[k] *(1.0F / sum);
			}

			// Drops near-zero top coefficients so the leading term is significant; for example,
			// {-1, 2, 1e-9} is handled as linear when the threshold exceeds 1e-9.
			while (Math.abs(normalized[degree]) < threshold) {
				if (guard != -914467756) {
					throw new IllegalStateException();
				}

				--degree;
			}

			int count = 0;
			// A nonzero constant has no roots.
			if (0 == degree) {
				if (guard != -914467756) {
					throw new IllegalStateException();
				}

				return count;
			} else {
				float prevValue;
				if (degree == 1) {
					// In the linear case, {-1, 2} normalises to {-1/3, 2/3}, which gives the root
					// 0.5.
					roots[0] = -normalized[0] / normalized[1];
					int lowerInside;
					// An inclusive bound accepts a root up to threshold outside it, while an
					// exclusive bound needs the root more than threshold inside.
					if (includeLower) {
						if (lower < threshold + roots[0]) {
							if (guard != -914467756) {
								throw new IllegalStateException();
							}

							lowerInside = 1;
						} else {
							lowerInside = 0;
						}
					} else if (lower < roots[0] - threshold) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						lowerInside = 1;
					} else {
						lowerInside = 0;
					}

					int upperInside;
					if (includeUpper) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						if (upper > roots[0] - threshold) {
							if (guard != -914467756) {
								throw new IllegalStateException();
							}

							upperInside = 1;
						} else {
							upperInside = 0;
						}
					} else if (upper > roots[0] + threshold) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						upperInside = 1;
					} else {
						upperInside = 0;
					}

					int found;
					if (lowerInside != 0) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						if (upperInside != 0) {
							if (guard != -914467756) {
								throw new IllegalStateException();
							}

							found = 1;
						} else {
							found = 0;
						}
					} else {
						found = 0;
					}

					if (found > 0) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						// A root accepted within tolerance but lying just outside an inclusive
						// bound is clamped onto that bound.
						if (includeLower) {
							if (guard != -914467756) {
								throw new IllegalStateException();
							}

							if (roots[0] < lower) {
								if (guard != -914467756) {
									throw new IllegalStateException();
								}

								roots[0] = lower;
								return found;
							}
						}

						if (includeUpper) {
							if (guard != -914467756) {
								throw new IllegalStateException();
							}

							if (roots[0] > upper) {
								if (guard != -914467756) {
									throw new IllegalStateException();
								}

								roots[0] = upper;
							}
						}
					}

					return found;
				} else {
					// For degree 2 and up, the derivative's roots, searched strictly inside the
					// interval, split it into pieces on which the polynomial is monotonic. Each
					// piece therefore holds at most one root.
					Polynomial polynomial = new Polynomial(normalized, degree);
					float[] derivative = new float[degree + 1];

					for (int k = 1; k <= degree; ++k) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						// Stores k times normalized[k] at k - 1; for example, {1, -3, 2} gives
						// {-3, 4}.
						derivative[k - 1] = normalized[k] * k;
					}

					float[] criticalPoints = new float[degree + 1];
					int criticalCount = solveRoots(derivative, degree - 1, lower, false, upper, false, criticalPoints, -914467756);
					// A negligible derivative leaves no usable split points, so 0 roots is
					// reported.
					if (-1 == criticalCount) {
						if (guard != -914467756) {
							throw new IllegalStateException();
						}

						return 0;
					} else {
						int skipNext = 0;
						float value = 0.0F;
						float spare = 0.0F;
						float x = 0.0F;

						// Walks the points lower, each critical point, then upper, comparing each
						// point's value with the previous one.
						for (int step = 0; step <= criticalCount; ++step) {
							if (guard != -914467756) {
								throw new IllegalStateException();
							}

							// A degree-n polynomial can't have more than n roots, so the walk
							// stops once count exceeds the degree.
							if (count > degree) {
								if (guard != -914467756) {
									throw new IllegalStateException();
								}

								return count;
							}

							float prevX;
							if (0 == step) {
								if (guard != -914467756) {
									throw new IllegalStateException();
								}

								prevX = lower;
								// At the lower end, a near-zero value is recorded directly when
								// includeLower is set, and the sign test for the first piece still
								// starts from it.
								prevValue = ByteCodec.evaluatePolynomial(normalized, degree, lower, 16776960);
								if (Math.abs(prevValue) <= threshold) {
									if (guard != -914467756) {
										throw new IllegalStateException();
									}

									if (includeLower) {
										if (guard != -914467756) {
											throw new IllegalStateException();
										}

										roots[count++] = lower;
									}
								}
							} else {
								prevX = x;
								prevValue = value;
							}

							if (step == criticalCount) {
								if (guard != -914467756) {
									throw new IllegalStateException();
								}

								// The last piece always ends at upper, and its end is tested even
								// if the point before it was a root.
								x = upper;
								skipNext = 0;
							} else {
								x = criticalPoints[step];
							}

							value = ByteCodec.evaluatePolynomial(normalized, degree, x, 16776960);
							// A piece that starts at a root just recorded is not searched and its
							// end is not tested, so that root isn't reported twice.
							if (skipNext != 0) {
								if (guard != -914467756) {
									throw new IllegalStateException();
								}

								skipNext = 0;
							} else if (Math.abs(value) < threshold) {
								if (criticalCount == step) {
									if (guard != -914467756) {
										throw new IllegalStateException();
									}

									// At upper, a near-zero value counts only when includeUpper is
									// set.
									if (!includeUpper) {
										continue;
									}

									if (guard != -914467756) {
										throw new IllegalStateException();
									}
								}

								roots[count++] = x;
								skipNext = 1;
							} else {
								// Only a strict sign change between the two ends sends the piece
								// to findRoot; a piece whose ends share a sign, or that has a zero
								// end, is skipped.
								signChange: {
									if (prevValue < 0.0F) {
										if (guard != -914467756) {
											throw new IllegalStateException();
										}

										if (value > 0.0F) {
											break signChange;
										}
									}

									if (!(prevValue > 0.0F)) {
										continue;
									}

									if (guard != -914467756) {
										throw new IllegalStateException();
									}

									if (!(value < 0.0F)) {
										continue;
									}

									if (guard != -914467756) {
										throw new IllegalStateException();
									}
								}

								roots[count++] = RootFinder.findRoot(polynomial, prevX, x, 0.0F, (byte) 24);
								// Two roots within threshold of each other merge into their
								// midpoint; for example, 0.5000 and 0.5001 become 0.50005.
								if (count > 1 && roots[count - 2] >= roots[count - 1] - threshold) {
									if (guard != -914467756) {
										throw new IllegalStateException();
									}

									roots[count - 2] = (roots[count - 2] + roots[count - 1]) * 0.5F;
									--count;
								}
							}
						}

						return count;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "sh.ak(" + ')');
		}
	}
}
