/*
 * Implements the WorldMapRenderer callbacks by forwarding each call to a shared drawing target.
 * Component calls go to ComponentDrawer.drawComponent, rectangle and curve calls go to the state
 * from ClockUtil.getSharedState, fills go to DrawUtil.drawFill, and two-coordinate calls go to
 * ActionSender.mainConfig.setPosition. Calls that share a target differ only in the constant tag
 * they pass along. Two static routines sit beside them: one filters a scene's players and hands
 * them to FriendsChat, and the other tears down and rebuilds the client's sound, network, cache
 * and scene state before showing the loading screen.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;

public class ClientCallbacks implements WorldMapRenderer {

    final static int ZERO_TYPE = 0;

    public static final int PANEL_TYPE = 18;

    static final int TAB_TYPE = 34;

    static final int LIST_TYPE = 101;

    static final int ROW_TYPE = 25;

    public static final int BUTTON_TYPE = 22;

    final static byte MAX_BYTE = 127;
    /**
     * The two-int callbacks differ only in the byte tag handed to setPosition; the coordinates
     * pass through unchanged.
     */
    @Override
    public void drawLine(int i, int i1) {
        ActionSender.mainConfig.setPosition(i, i1, (byte)40);
    }
    static ModelData2 modelData;

    /**
     * Each component callback passes the component and coordinates straight to
     * ComponentDrawer.drawComponent with its own int tag, so any difference in behaviour lives in
     * that drawer.
     */
    @Override
    public void drawIcon(Component2 component, int i, int i1) {
        ComponentDrawer.drawComponent(component,i,i1,1440145996);
    }

    /**
     * Walks scene.entities by index and resolves each id through entityTable. A player is passed
     * on only if it is non-null, is not the local player, and reports the requested load mode.
     * Accepted players are counted against a cap taken from client.visibleCount; once the cap is
     * reached, later players are still looked up but skipped. Example: with a cap of 2 and three
     * matching players, the first two are processed and the third is not. A b of 0 makes the
     * method throw or return early.
     */
    static void processNearbyEntities(Scene scene, LoadMode2 mode, byte b) {
        try {
            int count = 0;

            for(int index = 0; index < scene.entities.size((byte)-7); ++index) {
                if(b == 0) {
                    throw new IllegalStateException();
                }
                Player player = (Player) scene.entityTable.lookup(scene.entities.get(index, (byte)114));
                // The local-player exclusion compares client.localIndex and player.scene.id, each
                // first multiplied by its own constant.
                if (player != null && client.localIndex * 848761555 != player.scene.id * 1674941469 && player.getLoadMode(-743791201) == mode) {
                    if(b == 0) {
                        throw new IllegalStateException();
                    }
                    boolean withinLimit = count < -1938116015 * client.visibleCount;
                    if(withinLimit) {
                        if(b == 0) {
                            return;
                        }
                        ++count;
                        boolean linked = false;
                        // Only LOAD_CACHED runs the link test; any other mode passes linked as
                        // false.
                        if(LoadMode2.LOAD_CACHED == mode) {
                            if(b == 0) {
                                throw new IllegalStateException();
                            }
                            linked = Threshold.isLinkedToNearby(player, scene, (byte)-52);
                        }

                        FriendsChat.processPlayerChatJoin(scene, player, linked, (byte)-31);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cb.ck(").append(')').toString());
        }
    }

    @Override
    public void drawMarker(Component2 component, int i, int i1) {
        ComponentDrawer.drawComponent(component, i, i1, 2086251503);
    }

    @Override
    public void drawText(Component2 component, int i, int i1) {
        ComponentDrawer.drawComponent(component, i, i1, 313818173);
    }

    @Override
    public void drawOutline(Component2 component, int i, int i1) {
        ComponentDrawer.drawComponent(component, i, i1, 1671212444);
    }

    /**
     * Ignores i2 and hands the component and the first two coordinates to client.drawText.
     */
    @Override
    public void drawElement(Component2 component, int i, int i1, int i2) {
        client.drawText(component, i, i1);
    }

    ClientCallbacks() {
    }

    /**
     * Shuts subsystems down first (sound, path config, cache loader, loader, connection, scenes,
     * current scene, filter, host). It then clears cached file and model references, creates fresh
     * instances, shows the default loading screen and resets the client. ActorFilter.filter,
     * WorldHost.instance and ConnectionHolder.connection are each reset or closed before being
     * replaced. With b == 32 most guarded steps throw, and when a cache loader exists the method
     * calls client.reset and returns early.
     */
    static void resetClientState(byte b) {
        try {
            // The shared sound set is closed only when it reports empty; a non-empty set is left
            // open.
            if (null != SoundEngine.sharedSet) {
                if (SoundEngine.sharedSet.isEmpty(-1230663374)) {
                    if(b == 32) {
                        throw new IllegalStateException();
                    }
                    SoundEngine.sharedSet.close((byte) 84);
                }
            }

            SoundSystem.stop(-2007262249);
            PathConfig.reset(-1452426046);
            if (SceneRegion.cacheLoader != null) {
                if(b == 32) {
                    client.reset();
                    return;
                }
                SceneRegion.cacheLoader.running = false;
            }

            SceneRegion.cacheLoader = null;
            client.loader.close(-300197313);
            if (null != ConnectionHolder.connection) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                // A failure while closing the old connection is swallowed so teardown continues,
                // and the reference is nulled either way.
                try {
                    ConnectionHolder.connection.close(-1723669543);
                } catch (Exception ignored) {
                }
            }

            ConnectionHolder.connection = null;
            Easing.resetAll((byte) 1);
            MapLoader.reset((byte) -110);
            CacheLoader.clearScenes(client.scenes, (byte) 67);
            client.loadQueue.clear();
            ConstantKind.activeSession = null;
            SaveTask.fadeOutMusic(0, 0, (byte) 1);
            SceneManager.reset(1977842702);
            client.sceneReady = false;
            Iterator iterator = client.scenes.iterator();

            // Each scene still in client.scenes is reset in place, after the load queue is cleared
            // and sceneReady is set false.
            while(iterator.hasNext()) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                Scene scene = (Scene)iterator.next();
                scene.reset(-1880611165);
            }

            client.mapState.setActive(false, 1796016238);
            if (null != Scene.current) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                Scene.current.release(-1509452726);
            }

            ActorFilter.filter.reset((byte) 49);
            ReverseOrderComparator.waitAndFlush(-1000532846);
            if (null != WorldHost.instance) {
                if(b == 32) {
                    throw new IllegalStateException();
                }
                WorldHost.instance.reset((byte) 0);
            }

            SceneLoader.reset((byte) 18);
            // These references are dropped before ArchiveLoader2.init. The CacheFile below is
            // built from ResourcePaths.dataFile and indexFile, so it must come after that init
            // call.
            ResourcePaths.dataFile = null;
            ResourcePaths.indexFile = null;
            ModelCache2.cache = null;
            TextureManager.clearPixelCache(716168508);
            EdgeBox.sharedBuffer = null;
            client.pendingActions.clear();
            client.pendingActionCount = 0;
            ActorFilter.filter = new ResourceRequester();
            WorldHost.instance = new PlayerConnection(ClientContext.instance.context, 238);

            try {
                // The checked IOException becomes a RuntimeException, which the outer catch then
                // rewraps with this method's label.
                ArchiveLoader2.init("oldschool", LaunchConfig.cacheDirectoryName, ClientSettings.build.name, 0, 25, (byte) 4);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            EdgeBox.sharedBuffer = new CacheFile(255, ResourcePaths.dataFile, ResourcePaths.indexFile, 750000);
            ConnectionHolder.connection = new ScreenEngine();
            ComponentUtils.controller = new SceneController(RsaConfig.interfaceArchive, SoundEngine.modelArchive, SceneRegion.spriteArchive, PathTable.fontArchive, TileSet.miscArchive);
            ClientContext.instance.resetSession(2072206514);
            ScreenSwitcher.show(LoadingScreen.DEFAULT, -1906544890);
            ClickHandler.reset(0, (byte) 43);
            client.reset();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cb.as(").append(')').toString());
        }
    }

    /**
     * The rectangle callbacks all draw through the shared ClockUtil state and differ only in the
     * short tag; drawRect also ignores i5.
     */
    @Override
    public void drawTile(int x, int y, int width, int height) {
        ClockUtil.getSharedState((byte) 1).drawRect(x, y, width, height, (short)17716);
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int i5) {
        try {
            ClockUtil.getSharedState((byte) 1).drawRect(x, y, width, height, (short) -22457);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cb.av(").append(')').toString());
        }
    }

    @Override
    public void drawBorder(int x, int y, int width, int height) {
        ClockUtil.getSharedState((byte) 1).drawRect(x, y, width, height, (short)-16448);
    }

    @Override
    public void drawGrid(int i, int i1, byte b) {
        try {
            ActionSender.mainConfig.setPosition(i, i1, (byte)-62);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cb.ae(").append(')').toString());
        }
    }

    /**
     * The fill callbacks pass four coordinates to DrawUtil.drawFill with a zero tag; drawPath
     * ignores i4.
     */
    @Override
    public void drawLabel(int x, int y, int width, int height) {
        DrawUtil.drawFill(x, y, width, height, (byte) 0);
    }

    @Override
    public void drawPath(int i, int i1, int i2, int i3, int i4) {
        try {
            DrawUtil.drawFill(i, i1, i2, i3, (byte)0);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cb.ak(").append(')').toString());
        }
    }

    @Override
    public void drawFill(int i, int i1, int i2, int i3) {
        DrawUtil.drawFill(i, i1, i2, i3, (byte)0);
    }

    /**
     * Every curve-shaped callback forwards all six arguments unchanged to drawCurve on the shared
     * ClockUtil state, so ovals, arcs, pies, sectors, rings and curves all take the same path
     * here.
     */
    @Override
    public void drawOval(int i, int i1, int i2, int i3, int i4, double v) {
        ClockUtil.getSharedState((byte) 1).drawCurve(i, i1, i2, i3, i4, v);
    }

    @Override
    public void drawArc(int i, int i1, int i2, int i3, int i4, double v) {
        ClockUtil.getSharedState((byte)1).drawCurve(i, i1, i2, i3, i4, v);
    }

    @Override
    public void drawPie(int i, int i1, int i2, int i3, int i4, double v) {
        ClockUtil.getSharedState((byte)1).drawCurve(i, i1, i2, i3, i4, v);
    }

    @Override
    public void drawCross(int i, int i1) {
        ActionSender.mainConfig.setPosition(i, i1, (byte)-70);
    }

    @Override
    public void drawPoint(int i, int i1) {
        ActionSender.mainConfig.setPosition(i, i1, (byte)21);
    }

    @Override
    public void drawSector(int i, int i1, int i2, int i3, int i4, double v) {
        ClockUtil.getSharedState((byte)1).drawCurve(i, i1, i2, i3, i4, v);
    }

    @Override
    public void drawCurve(int i, int i1, int i2, int i3, int i4, double v) {
        try {
            ClockUtil.getSharedState((byte)1).drawCurve(i, i1, i2, i3, i4, v);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, new StringBuilder().append("cb.az(").append(')').toString());
        }
    }

    @Override
    public void drawRing(int i, int i1, int i2, int i3, int i4, double v) {
        ClockUtil.getSharedState((byte)1).drawCurve(i, i1, i2, i3, i4, v);
    }

    @Override
    public void drawSpot(int i, int i1) {
        ActionSender.mainConfig.setPosition(i, i1, (byte)-107);
    }
}
