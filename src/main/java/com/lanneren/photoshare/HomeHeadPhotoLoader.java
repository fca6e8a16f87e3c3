/*
 * Runnable that asks HomePage to load the head photo from its headPhotoUrl field, which is read
 * when the runnable runs, not when it is built.
 */
package com.lanneren.photoshare;

final class HomeHeadPhotoLoader implements Runnable
{
    final HomePage page;

    HomeHeadPhotoLoader(HomePage homePage)
    {
        page = homePage;
    }

    /**
     * headPhotoUrl holds the head photo URL set by HomeProfileLoader.
     */
    @Override
    public final void run()
    {
        page.loadHeadPhoto(page.headPhotoUrl);
    }
}
