/*
 * Lazily loads the user Profile from record 1 and caches it. If loading yields nothing, it creates
 * a new Profile, tries to save it and persists its userId through Strings. reset deletes the store
 * and clears the cache, so the next getProfile reloads or recreates the profile.
 */
package app.task;

import app.core.model.Profile;
import res.Strings;

public final class Account
{
    public static Account instance = new Account();
    private Profile profile = null;
    
    private Account()
    {
    }
    
    public final Profile getProfile()
    {
        if (profile == null)
        {
            try
            {
                profile = (Profile) RecordStoreHelper.loadRecord(1, new Profile());
            }
            catch (final Exception e)
            {
            }

            if (profile == null)
            {
                profile = new Profile();
                try
                {
                    RecordStoreHelper.saveRecord(profile);
                }
                catch (final Exception e)
                {
                }
                
                // This runs only for a newly created profile, whether or not its save succeeded.
                Strings.persist(profile.userId);
            }
        }
        
        return profile;
    }
    
    public final void reset()
    {
        RecordStoreHelper.deleteStore(new Profile());
        profile = null;
    }
    
    public final void save()
    {
        RecordStoreHelper.saveRecord(getProfile());
    }
}
