package unnamed;

/**
 * The client-script interpreter: runs a script event now ({@link #run}).
 *
 * A script (see {@link ScriptContext}) is an array of opcodes with one operand each. The
 * interpreter runs the core ops itself (constants, locals, jumps and compares, calls and returns,
 * client variables, arrays, switches, integer arithmetic and string ops) and hands every other op
 * to the handler of its range; each handler pops its inputs from and pushes its results onto the
 * stacks in {@link IntStack} and returns 1 when it handled the op, 2 when it did not know it.
 *
 * The six header counts of a script are read in the order: int locals, object locals, long
 * locals, int arguments, object arguments, long arguments (the arguments are the first locals).
 *
 * Item containers and stats ({@link #runInventoryOp}): 3600 the item id in a slot (container,
 * slot; -1 for none), 3601 the amount in a slot (container, slot; 0 for none), 3602 how many of
 * an item a container holds (container, item id), 3603 a skill's boosted level and 3604 its real
 * level (skill).
 *
 * Ops 3700-3702 ({@link #runFindOrStructOp}): 3700 pops a component id and finds the component
 * in the tree: pushes 1 and keeps it in the primary slot (operand 1) or the secondary one (operand
 * 0), or pushes 0 when there is none; 3701 pops a struct id, a param id and a default int and
 * pushes the struct's int param; 3702 pops a struct id and a param id, and a default string from
 * the object stack, and pushes the struct's string param.
 */
public class Sender {

    /** Most ops one script run may execute before it is abandoned. */
    static final int MAX_OPS = 500000;

    /** Deepest call nesting (op 40). */
    static final int MAX_DEPTH = 50;

    /** Script arrays (ops 44-46), five per run as in the script language. */
    static final int[][] arrays = new int[5][];

    /** The event of the script that is running, for ops that read the event. */
    static ScriptEvent current;

    /** Number of scripts run so far (for the host and tests). */
    static int runCount;

    /** The error that ended the last failed script, or null. */
    static RuntimeException lastError;

    /** Runs a built script event now. */
    public static void run(ScriptEvent event, int guard) {
        runEvent(event, MAX_OPS);
    }

    /** Same as {@link #run}: the event is built and run at once. */
    public static void send(ScriptEvent event, int guard) {
        runEvent(event, MAX_OPS);
    }

    // ---- stack pointers (decoded), kept in their multiplied holders

    static int intSp() {
        return SceneRegion.instanceCount * -776631127;
    }

    static void setIntSp(int sp) {
        SceneRegion.instanceCount = sp * -1684678759;
    }

    static int objSp() {
        return ActorFilter.objectStackSize * -836183525;
    }

    static void setObjSp(int sp) {
        ActorFilter.objectStackSize = sp * -211521517;
    }

    static int longSp() {
        return Counter3.longSp * 867932261;
    }

    static void setLongSp(int sp) {
        Counter3.longSp = sp * 432101741;
    }

    static void pushInt(int value) {
        int sp = intSp();
        IntStack.intStack[sp] = value;
        setIntSp(sp + 1);
    }

    static int popInt() {
        int sp = intSp() - 1;
        setIntSp(sp);
        return IntStack.intStack[sp];
    }

    static void pushObject(Object value) {
        int sp = objSp();
        IntStack.objectStack[sp] = value;
        setObjSp(sp + 1);
    }

    static Object popObject() {
        int sp = objSp() - 1;
        setObjSp(sp);
        return IntStack.objectStack[sp];
    }

    static void pushLong(long value) {
        int sp = longSp();
        IntStack.longStack[sp] = value;
        setLongSp(sp + 1);
    }

    static long popLong() {
        int sp = longSp() - 1;
        setLongSp(sp);
        return IntStack.longStack[sp];
    }

    /** One call level: the script, where it stopped and its locals. */
    static final class Frame {
        final ScriptContext script;
        int pc;
        final int[] intLocals;
        final Object[] objLocals;
        final long[] longLocals;

        Frame(ScriptContext script) {
            this.script = script;
            this.pc = -1;
            this.intLocals = new int[Math.max(0, script.minorVersion * 1909888467)];
            this.objLocals = new Object[Math.max(0, script.revision * 1406253939)];
            this.longLocals = new long[Math.max(0, script.flags * 868762583)];
        }

        int intArgCount() {
            return this.script.localCount * -1265180517;
        }

        int objArgCount() {
            return this.script.stackDepth * -844495777;
        }

        int longArgCount() {
            return this.script.majorVersion * 788537341;
        }
    }

    /**
     * The value of an argument of the event: markers stand for the event's mouse position,
     * component, op, target and key.
     */
    static Object resolveArgument(ScriptEvent event, Object argument) {
        if (argument instanceof Integer) {
            int value = (Integer) argument;
            Component2 source = event.source;
            switch (value) {
                case ScriptEvent.MOUSE_X:
                    return event.mouseX;
                case ScriptEvent.MOUSE_Y:
                    return event.mouseY;
                case ScriptEvent.COMPONENT_ID:
                    return source != null ? source.id * 1461045985 : -1;
                case ScriptEvent.OP:
                    return event.op;
                case ScriptEvent.COMPONENT_INDEX:
                    return source != null ? source.index * -2140649577 : -1;
                case ScriptEvent.TARGET_ID:
                    return event.target != null ? event.target.id * 1461045985 : -1;
                case ScriptEvent.TARGET_INDEX:
                    return event.target != null ? event.target.index * -2140649577 : -1;
                case ScriptEvent.KEY_CODE:
                    return event.keyCode;
                case ScriptEvent.KEY_CHAR:
                    return event.keyChar;
                default:
                    return value;
            }
        }
        if (ScriptEvent.TARGET_NAME.equals(argument)) {
            return event.targetName;
        }
        return argument;
    }

    /**
     * Runs the script named by the event's first argument with the other arguments as its first
     * locals. Ops past maxOps abandon the run. A script that cannot be loaded does nothing.
     */
    static void runEvent(ScriptEvent event, int maxOps) {
        Object[] args = event.args;
        if (args == null || args.length == 0 || !(args[0] instanceof Integer)) {
            return;
        }
        ScriptContext script = ScriptContext.loadScriptById((Integer) args[0]);
        if (script == null) {
            return;
        }
        ScriptEvent previous = current;
        current = event;
        IntStack.secondaryComponent = event.source;
        setIntSp(0);
        setObjSp(0);
        setLongSp(0);
        Frame frame = new Frame(script);
        int ints = 0;
        int objects = 0;
        int longs = 0;
        for (int i = 1; i < args.length; i++) {
            Object value = resolveArgument(event, args[i]);
            if (value instanceof Integer) {
                if (ints < frame.intLocals.length) {
                    frame.intLocals[ints++] = (Integer) value;
                }
            } else if (value instanceof Long) {
                if (longs < frame.longLocals.length) {
                    frame.longLocals[longs++] = (Long) value;
                }
            } else if (objects < frame.objLocals.length) {
                frame.objLocals[objects++] = value;
            }
        }
        try {
            execute(frame, maxOps);
            event.markRun();
            runCount++;
        } catch (RuntimeException e) {
            // A failing script ends on its own; the interface and the game loop go on.
            lastError = e;
            System.err.println("script " + args[0] + " failed: " + e);
        } finally {
            current = previous;
        }
    }

    /** The fetch/dispatch loop. */
    static void execute(Frame frame, int maxOps) {
        Frame[] frames = new Frame[MAX_DEPTH];
        int depth = 0;
        int ops = 0;
        while (true) {
            if (++ops > maxOps) {
                throw new IllegalStateException("script ran too long");
            }
            ScriptContext script = frame.script;
            int pc = ++frame.pc;
            if (pc >= script.instructions.length) {
                return;
            }
            int opcode = script.instructions[pc];
            int operand = script.intOperands[pc];
            switch (opcode) {
                case 0:
                    pushInt(operand);
                    break;
                case 1:
                    pushInt(client.serverVariables[operand]);
                    break;
                case 2:
                    client.serverVariables[operand] = popInt();
                    break;
                case 3:
                    pushObject(script.stringOperands[pc]);
                    break;
                case 6:
                    frame.pc += operand;
                    break;
                case 7: {
                    int b = popInt();
                    int a = popInt();
                    if (a != b) {
                        frame.pc += operand;
                    }
                    break;
                }
                case 8: {
                    int b = popInt();
                    int a = popInt();
                    if (a == b) {
                        frame.pc += operand;
                    }
                    break;
                }
                case 9: {
                    int b = popInt();
                    int a = popInt();
                    if (a < b) {
                        frame.pc += operand;
                    }
                    break;
                }
                case 10: {
                    int b = popInt();
                    int a = popInt();
                    if (a > b) {
                        frame.pc += operand;
                    }
                    break;
                }
                case 21:
                    if (depth == 0) {
                        return;
                    }
                    frame = frames[--depth];
                    break;
                case 31: {
                    int b = popInt();
                    int a = popInt();
                    if (a <= b) {
                        frame.pc += operand;
                    }
                    break;
                }
                case 32: {
                    int b = popInt();
                    int a = popInt();
                    if (a >= b) {
                        frame.pc += operand;
                    }
                    break;
                }
                case 33:
                    pushInt(frame.intLocals[operand]);
                    break;
                case 34:
                    frame.intLocals[operand] = popInt();
                    break;
                case 35:
                    pushObject(frame.objLocals[operand]);
                    break;
                case 36:
                    frame.objLocals[operand] = popObject();
                    break;
                case 37: {
                    StringBuilder joined = new StringBuilder();
                    int start = objSp() - operand;
                    for (int i = start; i < start + operand; i++) {
                        joined.append((String) IntStack.objectStack[i]);
                    }
                    setObjSp(start);
                    pushObject(joined.toString());
                    break;
                }
                case 38:
                    popInt();
                    break;
                case 39:
                    popObject();
                    break;
                case 40: {
                    ScriptContext callee = ScriptContext.loadScriptById(operand);
                    if (callee == null) {
                        throw new IllegalStateException("no script " + operand);
                    }
                    if (depth >= MAX_DEPTH) {
                        throw new IllegalStateException("calls nested too deep");
                    }
                    Frame next = new Frame(callee);
                    for (int i = next.longArgCount() - 1; i >= 0; i--) {
                        next.longLocals[i] = popLong();
                    }
                    for (int i = next.objArgCount() - 1; i >= 0; i--) {
                        next.objLocals[i] = popObject();
                    }
                    for (int i = next.intArgCount() - 1; i >= 0; i--) {
                        next.intLocals[i] = popInt();
                    }
                    frames[depth++] = frame;
                    frame = next;
                    break;
                }
                case 42:
                    // Client variables live in the client-variable store (client.varcs), which
                    // saves the persistent ones.
                    pushInt(client.varcs.getInt(operand));
                    break;
                case 43:
                    client.varcs.setInt(operand, popInt(), (byte) 4);
                    break;
                case 44: {
                    int array = operand >> 16;
                    int size = popInt();
                    if (size < 0 || size > 5000) {
                        throw new IllegalStateException("array size " + size);
                    }
                    int fill = (operand & 0xffff) == 'i' ? 0 : -1;
                    arrays[array] = new int[size];
                    java.util.Arrays.fill(arrays[array], fill);
                    break;
                }
                case 45: {
                    int index = popInt();
                    pushInt(arrays[operand][index]);
                    break;
                }
                case 46: {
                    int value = popInt();
                    int index = popInt();
                    arrays[operand][index] = value;
                    break;
                }
                case 47: {
                    pushObject(client.varcs.getStringOrEmpty(operand));
                    break;
                }
                case 48:
                    client.varcs.putStringChecked(operand, (String) popObject(), 0);
                    break;
                case 60: {
                    NodeTable table = script.nodeTables[operand];
                    IntKeyNode target = (IntKeyNode) table.get(popInt());
                    if (target != null) {
                        frame.pc += target.value;
                    }
                    break;
                }
                case 61:
                    pushLong(script.longOperands[pc]);
                    break;
                case 62:
                    pushLong(frame.longLocals[operand]);
                    break;
                case 63:
                    frame.longLocals[operand] = popLong();
                    break;
                default:
                    int result = opcode >= 4000 && opcode < 4200 ? runMathOrString(opcode) : dispatch(opcode, script, operand == 1);
                    if (result == 2) {
                        throw new IllegalStateException("unknown script op " + opcode);
                    }
            }
        }
    }

    /**
     * Hands an op to the handler of its range. Ops 2000 and up address a component popped from
     * the stack; the handlers below 2000 decide from {@code primary} which register they use.
     * Returns the handler's result (2 when no handler knows the op).
     */
    static int dispatch(int opcode, ScriptContext script, boolean primary) {
        int result;
        if (opcode < 1000) {
            result = CallTask.executeClientOp(opcode, script, primary, (byte) 3);
        } else if (opcode < 1100) {
            result = ScriptOpHandler.runScriptOp(opcode, script, primary, (byte) 3);
        } else if (opcode < 1400) {
            result = ClientUpdater.executeScriptOp(opcode, script, primary, (byte) 0);
        } else if (opcode < 1500) {
            result = TerrainLoader.executeScript(opcode, script, primary, 1234262441);
        } else if (opcode < 1600) {
            result = ClientUpdater.executeScriptPush(opcode, script, primary, 0);
        } else if (opcode < 2000) {
            result = ObjectDefinition4.executeScriptOp(opcode, script, primary, (byte) 0);
        } else if (opcode < 2100) {
            result = ScriptOpHandler.runScriptOp(opcode, script, primary, (byte) 3);
        } else if (opcode < 2400) {
            result = ClientUpdater.executeScriptOp(opcode, script, primary, (byte) 0);
        } else if (opcode < 2500) {
            result = TerrainLoader.executeScript(opcode, script, primary, 1234262441);
        } else if (opcode < 2600) {
            result = NameNode.runIntInstruction(opcode, script, primary, 1965801876);
        } else if (opcode < 3100) {
            result = ObjectDefinition4.executeScriptOp(opcode, script, primary, (byte) 0);
        } else if (opcode < 3200) {
            result = ComparatorChain.runScriptOp(opcode, script, primary, 1682113248);
        } else if (opcode < 3600) {
            result = WorldActor.runScript(opcode, script, primary, -661977895);
        } else if (opcode >= 3600 && opcode < 3610) {
            result = runInventoryOp(opcode);
        } else if (opcode >= 3700 && opcode < 3710) {
            result = runFindOrStructOp(opcode, primary);
        } else if (opcode >= 3900 && opcode < 4000) {
            result = OverlayDefinition.executeScript(opcode, script, primary, 1221891466);
        } else if (opcode >= 5300 && opcode < 5400) {
            result = ClanSettingsImpl.executeOp(opcode, script, primary, (byte) 1);
        } else if (opcode >= 5500 && opcode < 5600) {
            result = CallTask.executeClientOp(opcode, script, primary, (byte) 3);
        } else if (opcode >= 6200 && opcode < 6300) {
            result = SocialManager.runScriptOp(opcode, script, primary, (byte) 2);
        } else if (opcode >= 7400 && opcode < 7500) {
            result = PacketHolder.handleOpcode(opcode, script, primary, -2140649577);
        } else if (opcode >= 8000 && opcode < 8100) {
            result = MapRegionData.runScriptOp(opcode, script, primary, (byte) 0);
        } else if (opcode == 13337) {
            result = ReverseOrderComparator.handleCommand(opcode, script, primary, 1242741274);
        } else {
            result = 2;
        }
        return result;
    }

    /** The item container and stat ops 3600-3604; 2 for the others of the range. */
    static int runInventoryOp(int opcode) {
        switch (opcode) {
            case 3600: {
                int slot = popInt();
                pushInt(ArrayUtils.lookupValue(popInt(), slot, (byte) 1));
                return 1;
            }
            case 3601: {
                int slot = popInt();
                pushInt(LoadMode.lookupValue(popInt(), slot, 1650349489));
                return 1;
            }
            case 3602: {
                int item = popInt();
                pushInt(ChatLine.sumCountsByKey(popInt(), item, 0));
                return 1;
            }
            case 3603:
                pushInt(client.boostedSkillLevels[popInt()]);
                return 1;
            case 3604:
                pushInt(client.realSkillLevels[popInt()]);
                return 1;
            default:
                return 2;
        }
    }

    /** The find-component op and the struct param ops (3700-3702, see the class comment). */
    static int runFindOrStructOp(int opcode, boolean primary) {
        switch (opcode) {
            case 3700:
                CallTask.pushScriptLocal(ComponentUtils.controller.getComponent(popInt(), (byte) -38), primary, -1302577463);
                return 1;
            case 3701: {
                int fallback = popInt();
                int param = popInt();
                pushInt(StructDefinition.getIntParamStatic(EdgeList.loadComposition(popInt(), 0), param, fallback, 0));
                return 1;
            }
            case 3702: {
                String fallback = (String) popObject();
                int param = popInt();
                pushObject(EdgeList.loadComposition(popInt(), 0).getStringParamOr(param, fallback, 0));
                return 1;
            }
            default:
                return 2;
        }
    }

    /** Integer arithmetic (4000-4099) and string ops (4100-4199) that this loop carries out. */
    static int runMathOrString(int opcode) {
        switch (opcode) {
            case 4000: {
                int b = popInt();
                pushInt(popInt() + b);
                return 1;
            }
            case 4001: {
                int b = popInt();
                pushInt(popInt() - b);
                return 1;
            }
            case 4002: {
                int b = popInt();
                pushInt(popInt() * b);
                return 1;
            }
            case 4003: {
                int b = popInt();
                pushInt(popInt() / b);
                return 1;
            }
            case 4004:
                pushInt((int) (Math.random() * popInt()));
                return 1;
            case 4005:
                pushInt((int) (Math.random() * (popInt() + 1)));
                return 1;
            case 4011: {
                int b = popInt();
                pushInt(popInt() % b);
                return 1;
            }
            case 4014: {
                int b = popInt();
                pushInt(popInt() & b);
                return 1;
            }
            case 4015: {
                int b = popInt();
                pushInt(popInt() | b);
                return 1;
            }
            case 4016: {
                int b = popInt();
                pushInt(Math.min(popInt(), b));
                return 1;
            }
            case 4017: {
                int b = popInt();
                pushInt(Math.max(popInt(), b));
                return 1;
            }
            case 4100: {
                int value = popInt();
                pushObject((String) popObject() + value);
                return 1;
            }
            case 4101: {
                String b = (String) popObject();
                pushObject((String) popObject() + b);
                return 1;
            }
            case 4106:
                pushObject(Integer.toString(popInt()));
                return 1;
            case 4107: {
                String b = (String) popObject();
                pushInt(Integer.signum(((String) popObject()).compareTo(b)));
                return 1;
            }
            case 4112: {
                int c = popInt();
                pushObject((String) popObject() + (char) c);
                return 1;
            }
            case 4119:
                pushObject(FontMetrics.stripTags((String) popObject()));
                return 1;
            case 4122: {
                String text = (String) popObject();
                pushInt(text.length());
                return 1;
            }
            default:
                return 2;
        }
    }
}
