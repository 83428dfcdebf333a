/*
 * Holds a triangle mesh as parallel per-vertex coordinate arrays and per-face index, color,
 * priority and texture arrays, and deforms it for animation. The animation entry points either
 * hand a frame to a node table and apply bone-weighted matrices, or apply transforms to groups of
 * vertices picked by label. For those group transforms, a type 0 call must come before type 2 or
 * 3, because it stores the pivot they rotate and scale around: in the SlotTable on the float path,
 * and in the static centerX/Y/Z on the int path. projectToScreen rotates, offsets and
 * perspective-projects every vertex into static scratch arrays (screenX, screenY, faceDepth,
 * vertexDepth, projected*) that renderFaces then reads, so all instances share that storage. merge
 * appends another model's faces, texture faces and vertices, rebasing their indices by the current
 * vertex count.
 */
package unnamed;

import net.runelite.api.Mesh;
import net.runelite.api.Model;

public class ModelData2 extends ModelBase implements Model {
   /**
    * Per-vertex list of node ids read by applyBoneTransforms, paired index for index with the
    * 0-255 weights in boneFaceIndices.
    */
   int[][] boneGroups;
   int[] faceColorB;
   int[] vertexLabels;
   static int[] projectedX;
   /**
    * Static and fixed at 6500 entries, so every instance shares the same flags.
    */
   static boolean[] faceClipped = new boolean[6500];
   public float[] vertexY;
   /**
    * Equals the transform type whose branch changes skinVertexA alpha values instead of positions.
    */
   static final int ALPHA_TRANSFORM = 5;
   int[] faceVertexA;
   static float[] screenX;
   static float[] screenY;
   int renderState;
   static int[] vertexDepth;
   int vertexCount = 0;
   static int[] projectedY;
   static int[] vertexZ;
   byte[] faceLabels2;
   static boolean cullingEnabled;
   static int[] sinTable;
   static int[] cosTable;
   /**
    * projectVertex compares depth against the same value written as a literal 50.0F.
    */
   static final int NEAR_CLIP = 50;
   byte[] faceBias;
   int bucketCount;
   static int centerX;
   static int centerY;
   static int centerZ;
   public int faceCount = 0;
   public float[] vertexZ2;
   static boolean[] faceClipped2 = new boolean[6500];
   int[] faceVertexC;
   int[] faceColorA;
   int[] faceColorC;
   int[] faceVertexB;
   public byte[] skinVertexA;
   /**
    * Weights for the nodes in boneGroups, divided by 255 before use, so 255 means full influence.
    */
   int[][] boneFaceIndices;
   short[] faceTextures;
   byte defaultPriority = 0;
   int textureFaceCount = 0;
   int[] textureVertexA;
   int[] faceSkinIds;
   byte[] facePriorities;
   static final int DEPTH_MARGIN = 20;
   int[] textureVertexC;
   public float[] vertexX;
   static float[] faceDepth;
   /**
    * Indexed by label; each entry lists the vertex indices moved by transform types 0 to 3, and
    * labels at or beyond its length are skipped.
    */
   int[][] vertexGroups;
   /**
    * Indexed by label; each entry lists indices into skinVertexA that transform type 5 adjusts.
    */
   int[][] faceBones;

   /**
    * Records depth relative to depthOffset and, when storeProjected is set, the view-space
    * coordinates. It returns true when the point is nearer than 50, so the caller learns it was
    * clipped. Example with zoom 512, screenCenterX 256, x 100 and z 200: screenX = 256 +
    * 100*512/200 = 512.
    */
   boolean projectVertex(int index, float x, float y, float z, int depthOffset, int screenCenterX, int screenCenterY, boolean storeProjected) {
      vertexDepth[index] = (int)z - depthOffset;
      if(storeProjected) {
         projectedX[index] = (int)x;
         projectedY[index] = (int)y;
         vertexZ[index] = (int)z;
      }

      // z is a float here, so the perspective divide keeps fractions, unlike the integer divide in
      // projectToScreen.
      if(z >= 50.0F) {
         screenX[index] = (float)screenCenterX + x * (float)Camera.getZoom() / z;
         screenY[index] = (float)screenCenterY + y * (float)Camera.getZoom() / z;
         faceDepth[index] = z;
         return false;
      } else {
         // behind the near plane
         screenX[index] = -5000.0F;
         // For a clipped point, screenY and faceDepth keep whatever an earlier vertex left at this
         // index.
         return true;
      }
   }

   /**
    * With a model, it fetches the group's node table, broadcasts the frame to it, and applies the
    * resulting matrices only when applyNodes is set. Face transparency offsets run only for full
    * updates.
    */
   public static void animate(ModelData2 model, TileGroup group, AnimMaya animation, int frame, boolean[] flags, boolean partial, boolean applyNodes) {
      if(model == null) {
         model.applyAnimFrame(group, animation, frame, flags, partial, partial);
      } else {
         NodeTable nodes = TileGroup.getExtraOf(group, (byte)44);
         if(nodes != null) {
            nodes.broadcast(animation, frame, flags, partial, (byte)63);
            if(applyNodes) {
               model.applyAnimationFrame(nodes, animation.getFrameIndex(573295745));
            }
         }

         if(!partial && animation.hasAlphaFrames((byte)15)) {
            applyFaceTransparencyOffset(model, animation, frame);
         }

      }
   }

   /**
    * Reads the node table from the animation's own group and always applies its matrices when it
    * is present. Transparency offsets apply whether or not the update is partial, and
    * ModelHooks.afterAnimate runs last, so it sees the fully animated state.
    */
   public static void animateFrame(ModelData2 model, AnimMaya animation, int frame) {
      if(model == null) {
         ((Mesh)model).rotateY180Ccw();
      }

      NodeTable nodes = TileGroup.getExtraOf(animation.group, (byte)86);
      if(nodes != null) {
         nodes.update(animation, frame, 1452013277);
         model.applyAnimationFrame(nodes, animation.getFrameIndex(856242506));
      }

      if(animation.hasAlphaFrames((byte)74)) {
         applyFaceTransparencyOffset(model, animation, frame);
      }

      ModelHooks.afterAnimate(model);
   }

   /**
    * When flag is false, grows the state's shared fallback buffer with 100 spare entries; for
    * example 250 faces and a 200-byte buffer give a new 350-byte buffer. The buffer stays owned by
    * the state and is reused by later calls.
    */
   public ModelData2 prepareCopy(SlotTable state, boolean flag) {
      if(!flag && state.fallbackBytes.length < this.faceCount) {
         state.fallbackBytes = new byte[this.faceCount + 100];
      }

      return this.copyWithTexture(flag, state.options, state.fallbackBytes);
   }

   /**
    * Truncates the coordinates to ints and negates Y and Z into matrix space. Since w is 1, m12,
    * m13 and m14 act as the translation. Y and Z results are truncated and negated back, but X
    * keeps its fraction; for example an identity matrix with m12 = 10 moves x from 5 to 15.
    */
   void transformVertex(int vertex, Mat4 matrix) {
      float x = (float)((int)this.vertexX[vertex]);
      float y = -(float)((int)this.vertexY[vertex]);
      float z = -(float)((int)this.vertexZ2[vertex]);
      float w = 1.0F;
      this.vertexX[vertex] = matrix.m0 * x + matrix.m4 * y + matrix.m8 * z + matrix.m12 * w;
      this.vertexY[vertex] = -(float)((int)(matrix.m1 * x + matrix.m5 * y + matrix.m9 * z + matrix.m13 * w));
      this.vertexZ2[vertex] = -(float)((int)(matrix.m2 * x + matrix.m6 * y + matrix.m10 * z + matrix.m14 * w));
   }

   @Override
   public void calculateBoundsCylinder() {
      this.computeBoundsCylinder();
   }

   /**
    * Float-precision group transform chosen by type: 0 stores a pivot, 1 translates, 2 rotates, 3
    * scales, and 5 shifts alpha. Type 0 writes the centroid of the labelled vertices plus the
    * given offset into state.scaleX, scaleY and opacity; for example x values 10 and 30 with x = 5
    * give scaleX = 25. Types 2 and 3 read that pivot back, so a type 0 call must come first.
    */
   public void transformVertices(SlotTable state, int type, int[] labels, float x, float y, float z) {
      if(type == 0) {
         int count = 0;
         state.opacity = 0.0F;
         state.scaleY = 0.0F;
         state.scaleX = 0.0F;

         for(int i = 0; i < labels.length; ++i) {
            int label = labels[i];
            // Labels beyond the group table are skipped silently rather than failing.
            if(label < this.vertexGroups.length) {
               int[] group = this.vertexGroups[label];

               for(int j = 0; j < group.length; ++j) {
                  int vertex = group[j];
                  state.scaleX += this.vertexX[vertex];
                  state.scaleY += this.vertexY[vertex];
                  state.opacity += this.vertexZ2[vertex];
                  ++count;
               }
            }
         }

         if(count > 0) {
            state.scaleX = x + state.scaleX / (float)count;
            state.scaleY = y + state.scaleY / (float)count;
            state.opacity = z + state.opacity / (float)count;
         } else {
            // With no matching vertices, the pivot is just the given offset.
            state.scaleX = x;
            state.scaleY = y;
            state.opacity = z;
         }

      } else {
         int i;
         int[] group;
         int label;
         int j;
         if(type == 1) {
            for(i = 0; i < labels.length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     int vertex = group[j];
                     this.vertexX[vertex] += x;
                     this.vertexY[vertex] += y;
                     this.vertexZ2[vertex] += z;
                  }
               }
            }
         } else {
            int vertex;
            float angleX;
            float angleY;
            float angleZ;
            if(type == 2) {
               // input angles are in 1/256 of a turn
               angleX = x * 8.0F * 0.0030679617F;
               angleY = y * 8.0F * 0.0030679617F;
               angleZ = z * 8.0F * 0.0030679617F;
               // Sines and cosines stay zero for zero angles, but those axes are skipped below, so
               // the zeros are never used.
               float sinX = 0.0F;
               float sinY = 0.0F;
               float sinZ = 0.0F;
               float cosX = 0.0F;
               float cosY = 0.0F;
               float cosZ = 0.0F;
               if(angleX != 0.0F) {
                  sinX = (float)Math.sin((double)angleX);
                  cosX = (float)Math.cos((double)angleX);
               }

               if(angleY != 0.0F) {
                  sinY = (float)Math.sin((double)angleY);
                  cosY = (float)Math.cos((double)angleY);
               }

               if(angleZ != 0.0F) {
                  sinZ = (float)Math.sin((double)angleZ);
                  cosZ = (float)Math.cos((double)angleZ);
               }

               for(i = 0; i < labels.length; ++i) {
                  label = labels[i];
                  if(label < this.vertexGroups.length) {
                      group = this.vertexGroups[label];

                      for(j = 0; j < group.length; ++j) {
                          vertex = group[j];
                          float temp;
                          // Moves each vertex to the pivot, rotates about Z, then X, then Y, and
                          // moves it back; changing this order changes the result, because
                          // rotations do not commute.
                          this.vertexX[vertex] -= state.scaleX;
                          this.vertexY[vertex] -= state.scaleY;
                          this.vertexZ2[vertex] -= state.opacity;
                          if (angleZ != 0.0F) {
                              temp = sinZ * this.vertexY[vertex] + cosZ * this.vertexX[vertex];
                              this.vertexY[vertex] = cosZ * this.vertexY[vertex] - sinZ * this.vertexX[vertex];
                              this.vertexX[vertex] = temp;
                          }

                          if (angleX != 0.0F) {
                              temp = cosX * this.vertexY[vertex] - sinX * this.vertexZ2[vertex];
                              this.vertexZ2[vertex] = sinX * this.vertexY[vertex] + cosX * this.vertexZ2[vertex];
                              this.vertexY[vertex] = temp;
                          }

                          if (angleY != 0.0F) {
                              temp = sinY * this.vertexZ2[vertex] + cosY * this.vertexX[vertex];
                              this.vertexZ2[vertex] = cosY * this.vertexZ2[vertex] - sinY * this.vertexX[vertex];
                              this.vertexX[vertex] = temp;
                          }

                          this.vertexX[vertex] += state.scaleX;
                          this.vertexY[vertex] += state.scaleY;
                          this.vertexZ2[vertex] += state.opacity;
                      }
                  }
               }
            } else if(type == 3) {
               for(i = 0; i < labels.length; ++i) {
                  label = labels[i];
                  if(label < this.vertexGroups.length) {
                     group = this.vertexGroups[label];

                     for(j = 0; j < group.length; ++j) {
                        vertex = group[j];
                        this.vertexX[vertex] -= state.scaleX;
                        this.vertexY[vertex] -= state.scaleY;
                        this.vertexZ2[vertex] -= state.opacity;
                        // A factor of 128 leaves a coordinate unchanged; for example x = 256
                        // doubles the distance from the pivot, so an offset of 10 becomes 20.
                        this.vertexX[vertex] = x * this.vertexX[vertex] / 128.0F;
                        this.vertexY[vertex] = y * this.vertexY[vertex] / 128.0F;
                        this.vertexZ2[vertex] = z * this.vertexZ2[vertex] / 128.0F;
                        this.vertexX[vertex] += state.scaleX;
                        this.vertexY[vertex] += state.scaleY;
                        this.vertexZ2[vertex] += state.opacity;
                     }
                  }
               }
            } else if(type == 5 && this.faceBones != null && this.skinVertexA != null) {
               for(i = 0; i < labels.length; ++i) {
                  label = labels[i];
                  if(label < this.faceBones.length) {
                     group = this.faceBones[label];

                     for(j = 0; j < group.length; ++j) {
                        vertex = group[j];
                        // The alpha is read as unsigned, shifted by x times 8 and clamped to
                        // 0-255; for example 250 + 2*8 = 266 clamps to 255, which the byte cast
                        // stores as -1.
                        int alpha = this.skinVertexA[vertex] & 255;
                        alpha += (int)x * 8;
                        if(alpha < 0) {
                           alpha = 0;
                        } else if(alpha > 255) {
                           alpha = 255;
                        }

                        this.skinVertexA[vertex] = (byte)alpha;
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Delegates to the static applyTerrainHeights2 with this model as the source.
    */
   public ModelData2 createTransformed(int[][] heights, int x, int y, int z, boolean copy, int height) {
      return applyTerrainHeights2(this, heights, x, y, z, copy, height);
   }

   /**
    * For each vertex with nodes, sums each node's render matrix scaled by its weight and applies
    * the total. For example weights 128 and 127 become about 0.502 and 0.498. A node that
    * nodes.node returns as null is skipped, so its share of the weight is simply dropped.
    */
   public void applyBoneTransforms(SlotTable state, NodeTable nodes, int frame) {
      if(this.boneGroups != null) {
         for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int[] bones = this.boneGroups[vertex];
            if(bones != null && bones.length != 0) {
               int[] weights = this.boneFaceIndices[vertex];
               // defaultBuffer accumulates across the inner loop and is reused for every vertex,
               // so it must be cleared first.
               state.defaultBuffer.resetFields();

               for(int i = 0; i < bones.length; ++i) {
                  ModelBuilder bone = nodes.node(bones[i]);
                  if(bone != null) {
                     float weight = (float)weights[i] / 255.0F;
                     state.cacheBuffer.setScale3(weight, weight, weight);
                     state.spareBuffer.copyFromAlt(bone.getRenderNode(state, frame));
                     state.spareBuffer.multiplyBy(state.cacheBuffer);
                     state.defaultBuffer.addTo(state.spareBuffer);
                  }
               }

               // Applies the summed matrix only to this vertex; vertices without nodes are left
               // untouched.
               this.applyTo(vertex, state.defaultBuffer);
            }
         }

      }
   }

   /**
    * Integer counterpart of transformVertices. The pivot lives in the static centerX/Y/Z, so a
    * type 0 call on any instance sets it for later type 2 and 3 calls, and coordinates are
    * truncated to ints at every step.
    */
   void transformIntVertices(int type, int[] labels, int dx, int dy, int dz) {
      int length = labels.length;
      int i;
      int[] group;
      int label;
      int j;
      int vertex;
      int angleX;
      int angleY;
      if(type == 0) {
         int count = 0;
         centerX = 0;
         centerY = 0;
         centerZ = 0;

         for(i = 0; i < length; ++i) {
            label = labels[i];
            if(label < this.vertexGroups.length) {
               group = this.vertexGroups[label];

               for(j = 0; j < group.length; ++j) {
                  vertex = group[j];
                  centerX += (int)this.vertexX[vertex];
                  centerY += (int)this.vertexY[vertex];
                  centerZ += (int)this.vertexZ2[vertex];
                  ++count;
               }
            }
         }

         if(count > 0) {
            // Integer division truncates toward zero; for example a sum of 25 over 2 vertices
            // gives 12 before the offset is added.
            centerX = centerX / count + dx;
            centerY = centerY / count + dy;
            centerZ = centerZ / count + dz;
         } else {
            centerX = dx;
            centerY = dy;
            centerZ = dz;
         }

      } else {
         if(type == 1) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     this.vertexX[vertex] = (int)this.vertexX[vertex] + dx;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] + dy;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] + dz;
                  }
               }
            }
         } else if(type == 2) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     this.vertexX[vertex] = (int)this.vertexX[vertex] - centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] - centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] - centerZ;
                     // angles index the 2048-entry sine and cosine tables
                     angleX = (dx & 255) * 8;
                     angleY = (dy & 255) * 8;
                     int angleZ = (dz & 255) * 8;
                     // Table products are shifted right 16 bits, so entries are treated as values
                     // scaled by 65536. The masks wrap the input; for example dz = 300 becomes 44,
                     // then index 352.
                     if(angleZ != 0) {
                        int sin = sinTable[angleZ];
                        int cos = cosTable[angleZ];
                        int temp = cos * (int)this.vertexX[vertex] + sin * (int)this.vertexY[vertex] >> 16;
                        this.vertexY[vertex] = cos * (int) this.vertexY[vertex] - sin * (int) this.vertexX[vertex] >> 16;
                        this.vertexX[vertex] = temp;
                     }

                     if(angleX != 0) {
                        int sin = sinTable[angleX];
                        int cos = cosTable[angleX];
                        int temp = cos * (int)this.vertexY[vertex] - sin * (int)this.vertexZ2[vertex] >> 16;
                        this.vertexZ2[vertex] = (float)((int)this.vertexY[vertex] * sin + (int)this.vertexZ2[vertex] * cos >> 16);
                        this.vertexY[vertex] = temp;
                     }

                     if(angleY != 0) {
                        int sin = sinTable[angleY];
                        int cos = cosTable[angleY];
                        int temp = sin * (int)this.vertexZ2[vertex] + cos * (int)this.vertexX[vertex] >> 16;
                        this.vertexZ2[vertex] = (float)((int)this.vertexZ2[vertex] * cos - (int)this.vertexX[vertex] * sin >> 16);
                        this.vertexX[vertex] = temp;
                     }

                     this.vertexX[vertex] = (int)this.vertexX[vertex] + centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] + centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] + centerZ;
                  }
               }
            }
         } else if(type == 3) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.vertexGroups.length) {
                  group = this.vertexGroups[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     this.vertexX[vertex] = (int)this.vertexX[vertex] - centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] - centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] - centerZ;
                     // Integer scaling truncates toward zero; for example -3 * 64 / 128 gives -1,
                     // not -1.5.
                     this.vertexX[vertex] = (float)((int)this.vertexX[vertex] * dx / 128);
                     this.vertexY[vertex] = (float)((int)this.vertexY[vertex] * dy / 128);
                     this.vertexZ2[vertex] = (float)((int)this.vertexZ2[vertex] * dz / 128);
                     this.vertexX[vertex] = (int)this.vertexX[vertex] + centerX;
                     this.vertexY[vertex] = (int)this.vertexY[vertex] + centerY;
                     this.vertexZ2[vertex] = (int)this.vertexZ2[vertex] + centerZ;
                  }
               }
            }
         } else if(type == 5 && this.faceBones != null && this.skinVertexA != null) {
            for(i = 0; i < length; ++i) {
               label = labels[i];
               if(label < this.faceBones.length) {
                  group = this.faceBones[label];

                  for(j = 0; j < group.length; ++j) {
                     vertex = group[j];
                     // angleX is reused here as the alpha accumulator, with the same times-8 step
                     // and 0-255 clamp as the float version.
                     angleX = this.skinVertexA[vertex] & 255;
                     angleX += dx * 8;
                     if(angleX < 0) {
                        angleX = 0;
                     } else if(angleX > 255) {
                        angleX = 255;
                     }
                     this.skinVertexA[vertex] = (byte)angleX;
                  }
               }
            }
         }

      }
   }

   /**
    * Recomputes the bounding sphere unless renderState is 2. Each vertex is rotated about Z, then
    * X, then Y using the fixed-point tables, then offset, pitched about the camera's X axis and
    * divided by depth into the static screen arrays, after which renderFaces draws from them.
    * View-space coordinates are kept only when the model has face textures.
    */
   public final void projectToScreen(int rotationX, int rotationY, int rotationZ, int cameraPitch, int offsetX, int offsetY, int offsetZ) {
      try {
         if(this.renderState != 2) {
            this.computeBoundsSphere();
         }

         int screenCenterX = Camera.getCenterX();
         int screenCenterY = Camera.getCenterY();
         int sinX = sinTable[rotationX];
         int cosX = cosTable[rotationX];
         int sinY = sinTable[rotationY];
         int cosY = cosTable[rotationY];
         int sinZ = sinTable[rotationZ];
         int cosZ = cosTable[rotationZ];
         int sinPitch = sinTable[cameraPitch];
         int cosPitch = cosTable[cameraPitch];
         // Depth of the offset point alone, so vertexDepth ends up relative to the model origin;
         // with sinPitch 0 it is offsetZ * cosPitch >> 16.
         int depthOffset = offsetY * sinPitch + offsetZ * cosPitch >> 16;

         for(int v = 0; v < this.vertexCount; ++v) {
            int x = (int)this.vertexX[v];
            int y = (int)this.vertexY[v];
            int z = (int)this.vertexZ2[v];
            int temp;
            if(rotationZ != 0) {
               temp = y * sinZ + x * cosZ >> 16;
               y = y * cosZ - x * sinZ >> 16;
               x = temp;
            }

            if(rotationX != 0) {
               temp = y * cosX - z * sinX >> 16;
               z = y * sinX + z * cosX >> 16;
               y = temp;
            }

            if(rotationY != 0) {
               temp = z * sinY + x * cosY >> 16;
               z = z * cosY - x * sinY >> 16;
               x = temp;
            }

            x += offsetX;
            y += offsetY;
            z += offsetZ;
            int viewY = y * cosPitch - z * sinPitch >> 16;
            int depth = y * sinPitch + z * cosPitch >> 16;
            vertexDepth[v] = depth - depthOffset;
            // Both the zoom product and the divide by depth are integer operations, so screen
            // positions are whole pixels before conversion to float.
            screenX[v] = (float)(screenCenterX + x * Camera.getZoom() / depth);
            screenY[v] = (float)(screenCenterY + viewY * Camera.getZoom() / depth);
            faceDepth[v] = (float)depth;
            if(this.faceTextures != null) {
               projectedX[v] = x;
               projectedY[v] = viewY;
               vertexZ[v] = depth;
            }
         }

         try {
            // Exceptions from face rendering are discarded without logging, while failures during
            // projection reach the outer handler and are logged at debug level.
            this.renderFaces(false, false, false, 0L);
         } catch (Exception e) {
            ;
         }
      } catch (Exception e) {
         client.logger.debug("failed drawing model", e);
      }
   }

   /**
    * Appends other's faces, texture faces and vertices at this model's current counts, so the
    * arrays must already be sized for the combined totals. Faces are copied before vertices so
    * that this.vertexCount still holds the pre-merge count used for rebasing; for example, with 10
    * existing vertices, face (0,1,2) becomes (10,11,12).
    */
   void merge(ModelData2 other) {
      if(other != null) {
         this.inheritAttributes(other);

         for(int i = 0; i < other.faceCount; ++i) {
            this.faceVertexA[this.faceCount] = other.faceVertexA[i] + this.vertexCount;
            this.faceVertexB[this.faceCount] = other.faceVertexB[i] + this.vertexCount;
            this.faceVertexC[this.faceCount] = other.faceVertexC[i] + this.vertexCount;
            this.faceColorA[this.faceCount] = other.faceColorA[i];
            this.faceColorC[this.faceCount] = other.faceColorC[i];
            this.faceColorB[this.faceCount] = other.faceColorB[i];
            if(this.facePriorities != null) {
               // A model without per-face priorities contributes its single default priority to
               // every face.
               this.facePriorities[this.faceCount] = (byte)(other.facePriorities != null?other.facePriorities[i]:other.defaultPriority);
            }

            if(this.skinVertexA != null && other.skinVertexA != null) {
               this.skinVertexA[this.faceCount] = other.skinVertexA[i];
            }

            if(this.faceTextures != null) {
               // Faces from a model without textures get -1.
               this.faceTextures[this.faceCount] = (short)(other.faceTextures != null?other.faceTextures[i]:-1);
            }

            if(this.faceLabels2 != null) {
               if(other.faceLabels2 != null && other.faceLabels2[i] != -1) {
                  // Rebased by the texture face count before the texture loop below raises it,
                  // while -1 stays -1 and does not refer to any texture face.
                  this.faceLabels2[this.faceCount] = (byte)(other.faceLabels2[i] + this.textureFaceCount);
               } else {
                  this.faceLabels2[this.faceCount] = -1;
               }
            }

            if(this.faceBias != null && other.faceBias != null) {
               this.faceBias[this.faceCount] = other.faceBias[i];
            }

            ++this.faceCount;
         }

         for(int i = 0; i < other.textureFaceCount; ++i) {
            // Texture face corners are vertex indices too, so they get the same vertex-count
            // offset.
            this.textureVertexA[this.textureFaceCount] = other.textureVertexA[i] + this.vertexCount;
            this.faceSkinIds[this.textureFaceCount] = other.faceSkinIds[i] + this.vertexCount;
            this.textureVertexC[this.textureFaceCount] = other.textureVertexC[i] + this.vertexCount;
            ++this.textureFaceCount;
         }

         for(int i = 0; i < other.vertexCount; ++i) {
            this.vertexX[this.vertexCount] = other.vertexX[i];
            this.vertexY[this.vertexCount] = other.vertexY[i];
            this.vertexZ2[this.vertexCount] = other.vertexZ2[i];
            ++this.vertexCount;
         }

      }
   }

   @Override
   void drawCube(int orientation, int pitchSin, int pitchCos, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int extraX, int extraY, boolean flag) {
      // Converts the world position to camera-relative by subtracting the camera coordinates
      // before calling drawModel.
      drawModel(this, orientation, pitchSin, pitchCos, x - cameraX, y - cameraY, z - cameraZ, tag);
   }

   @Override
   public int getDiameter() {
      // Returns bucketCount as the diameter.
      return this.bucketCount;
   }
}
