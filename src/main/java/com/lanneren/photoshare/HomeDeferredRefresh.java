package com.lanneren.photoshare;

final class HomeDeferredRefresh implements Runnable
{
    final HomePage page;

    HomeDeferredRefresh(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * pendingName holds the head photo name set by HomeProfileLoader.
     */
    @Override
    public final void run()
    {
        page.loadHeadPhoto(page.pendingName);
    }
}
